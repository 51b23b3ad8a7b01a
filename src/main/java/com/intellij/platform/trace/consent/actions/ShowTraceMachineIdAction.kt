/*
 * Shows the machine identifier returned by TraceStateEventSerializer.getMachineId in a
 * notification, but only when a JVM system property enables the action. A null identifier produces
 * a warning with a fallback message instead of a value. Only a non-null identifier gets a
 * copy-to-clipboard action.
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
import com.intellij.platform.trace.consent.TraceConsentBundle
import com.intellij.platform.trace.consent.storage.serialization.TraceStateEventSerializer
import java.awt.datatransfer.StringSelection

internal class ShowTraceMachineIdAction : AnAction(), DumbAware {
  companion object {
    /**
     * Read with Boolean.getBoolean, so the action shows only when this property equals "true",
     * ignoring case.
     */
    private const val TRACE_MACHINE_ID_VM_OPTION = "idea.trace.machineId.action"
    private const val NOTIFICATION_GROUP_ID = "TRACE.MachineId"
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // update reads only a system property, so it runs on a background thread.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val enabled = java.lang.Boolean.getBoolean(TRACE_MACHINE_ID_VM_OPTION)
    e.presentation.isEnabledAndVisible = enabled
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Null marks the unavailable case, and everything below branches on it: the message, the
    // severity and whether a copy action is added.
    val machineId = TraceStateEventSerializer.getMachineId()

    val content = if (machineId != null) {
      TraceConsentBundle.message("notification.content.trace.machine.id.value", machineId)
    }
    else {
      TraceConsentBundle.message("notification.content.trace.machine.id.unavailable.see.idea.log.for.details")
    }

    val notification = Notification(
      NOTIFICATION_GROUP_ID,
      TraceConsentBundle.message("notification.on.tool.window.title.trace.machine.id"),
      content,
      if (machineId != null) NotificationType.INFORMATION else NotificationType.WARNING
    )

    // Add action to copy machine ID to clipboard if available
    if (machineId != null) {
      notification.addAction(NotificationAction.createSimple(
        TraceConsentBundle.message("notification.action.copy.to.clipboard")
      ) {
        // The lambda captures the non-null id, so the clipboard gets the bare identifier rather
        // than the full message text.
        CopyPasteManager.getInstance().setContents(StringSelection(machineId))
      })
    }

    Notifications.Bus.notify(notification, e.project)
  }
}
