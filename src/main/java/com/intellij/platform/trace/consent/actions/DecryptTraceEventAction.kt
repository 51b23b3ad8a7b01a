/*
 * Lets a user paste an encrypted consent-state event and read its fields. The action stays hidden
 * unless a JVM system property is set. When run, it pre-fills an input dialog from the clipboard
 * and passes the entered text to TraceStateEventDeserializer.deserializeEncrypted. It then shows
 * one notification in a single group: either a field listing with a copy-to-clipboard action, or
 * an error when the deserializer returns null.
 */
package com.intellij.platform.trace.consent.actions

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.Messages
import com.intellij.platform.trace.consent.TraceConsentBundle
import com.intellij.platform.trace.consent.storage.serialization.TraceStateEventDeserializer
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection

internal class DecryptTraceEventAction : AnAction(), DumbAware {

  companion object {
    /**
     * Read with Boolean.getBoolean, so only the value "true" in any case, for example
     * -Didea.trace.decrypt.event.action=true, shows the action; an absent or different value hides
     * it.
     */
    private const val TRACE_DECRYPT_EVENT_VM_OPTION = "idea.trace.decrypt.event.action"
    private const val NOTIFICATION_GROUP_ID = "TRACE.DecryptEvent"
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // update reads only a system property and touches no UI state, so it runs on a background
    // thread.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val enabled = java.lang.Boolean.getBoolean(TRACE_DECRYPT_EVENT_VM_OPTION)
    e.presentation.isEnabledAndVisible = enabled
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Try to get clipboard content to pre-fill the input dialog
    val clipboardContent = try {
      // Any failure reading the clipboard, such as contents with no string form, falls back to
      // null, so the dialog opens empty.
      CopyPasteManager.getInstance().contents?.getTransferData(DataFlavor.stringFlavor) as? String
    } catch (e: Exception) {
      null
    }

    val encryptedData = Messages.showInputDialog(
      e.project,
      TraceConsentBundle.message("dialog.decrypt.trace.event.message"),
      TraceConsentBundle.message("dialog.decrypt.trace.event.title"),
      Messages.getQuestionIcon(),
      clipboardContent?.takeIf { it.isNotBlank() },
      null
    )

    // Null means the dialog was cancelled; a blank entry is treated the same and ends the action
    // with no notification.
    if (encryptedData.isNullOrBlank()) {
      return
    }

    val event = TraceStateEventDeserializer.deserializeEncrypted(encryptedData)
    if (event != null) {
      val formattedData = buildString {
        appendLine("IDE Name: ${event.ideName}")
        appendLine("IDE Version: ${event.ideVersion}")
        appendLine("Consent Type: ${event.consentType}")
        appendLine("Consent State: ${event.consentState}")
        appendLine("Timestamp: ${event.timestamp}")
        // Optional fields get a line only when non-null, so the listing can differ in length
        // between events.
        event.previousConsentState?.let { appendLine("Previous Consent State: $it") }
        event.previousConsentTimestamp?.let { appendLine("Previous Consent Timestamp: $it") }
        event.projectIdHash?.let { appendLine("Project ID Hash: $it") }
        appendLine("License Changed: ${event.isLicenseChange}")
      }

      // trim drops the newline left by the last appendLine; the copy action uses the same trimmed
      // text, so the clipboard matches the notification.
      val notification = Notification(
        NOTIFICATION_GROUP_ID,
        TraceConsentBundle.message("notification.title.decrypt.trace.event.success"),
        formattedData.trim(),
        NotificationType.INFORMATION
      )

      // Add copy to clipboard action
      notification.addAction(NotificationAction.createSimple(
        TraceConsentBundle.message("notification.action.copy.to.clipboard")
      ) {
        CopyPasteManager.getInstance().setContents(StringSelection(formattedData.trim()))
      })

      Notifications.Bus.notify(notification, e.project)
    } else {
      val notification = Notification(
        NOTIFICATION_GROUP_ID,
        TraceConsentBundle.message("notification.title.decrypt.trace.event.failed"),
        TraceConsentBundle.message("notification.content.decrypt.trace.event.failed"),
        NotificationType.ERROR
      )
      Notifications.Bus.notify(notification, e.project)
    }
  }

}
