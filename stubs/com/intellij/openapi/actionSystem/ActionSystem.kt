// Stand-in for the IntelliJ IDE's action system.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

enum class ActionUpdateThread { BGT, EDT }

class Presentation {
  var isEnabledAndVisible = true
}

/**
 * Unlike IntelliJ's event, it holds no data context.
 */
class AnActionEvent(val project: Project?, val presentation: Presentation)

abstract class AnAction {
  open fun getActionUpdateThread() = ActionUpdateThread.EDT

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)
}
