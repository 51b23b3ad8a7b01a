// Stand-in for the IntelliJ IDE's start: runs the action of META-INF/plugin.xml that args[0] names.
package com.intellij.idea

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation

fun main(args: Array<String>) {
  val xml = AnAction::class.java.getResource("/META-INF/plugin.xml")!!.readText()
  val className = Regex("id=\"${args[0]}\" class=\"(.+?)\"").find(xml)!!.groupValues[1]
  val action = Class.forName(className).getConstructor().newInstance() as AnAction
  val event = AnActionEvent(null, Presentation())
  action.update(event)
  if (event.presentation.isEnabledAndVisible) action.actionPerformed(event) else println("${args[0]} is hidden")
}
