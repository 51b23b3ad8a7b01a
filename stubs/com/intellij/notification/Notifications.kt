// Stand-in for the IntelliJ IDE's notifications: printed, and kept as its event log keeps them.
package com.intellij.notification

import com.intellij.openapi.project.Project

enum class NotificationType { INFORMATION, WARNING, ERROR }

class NotificationAction(val text: String, val perform: () -> Unit) {
  companion object {
    fun createSimple(text: String, action: () -> Unit) = NotificationAction(text, action)
  }
}

class Notification(groupId: String, val title: String, val content: String, val type: NotificationType) {
  val actions = mutableListOf<NotificationAction>()

  fun addAction(action: NotificationAction) = actions.add(action)
}

object Notifications {
  object Bus {
    val notifications = mutableListOf<Notification>()

    /**
     * Unlike IntelliJ, which displays it via the message bus, this only prints and records.
     */
    fun notify(n: Notification, project: Project?) {
      notifications += n
      println("[${n.type}] ${n.title}\n${n.content}\n" + n.actions.joinToString { "<${it.text}>" })
    }
  }
}
