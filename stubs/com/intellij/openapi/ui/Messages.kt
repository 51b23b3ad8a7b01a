// Stand-in for the IntelliJ IDE's dialogs: asks on standard input, where an empty line keeps the initial value.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import javax.swing.Icon

object Messages {
  fun getQuestionIcon(): Icon? = null

  /**
   * Unlike IntelliJ, validator is ignored.
   */
  fun showInputDialog(project: Project?, message: String, title: String, icon: Icon?, initialValue: String?, validator: Any?): String? {
    println("$title: $message [${initialValue.orEmpty()}]")
    return readLine()?.ifEmpty { initialValue.orEmpty() }
  }
}
