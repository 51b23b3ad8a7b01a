// Stand-in for the IntelliJ IDE's log (idea.log): writes to standard error.
package com.intellij.openapi.diagnostic

class Logger {
  fun warn(message: String, t: Throwable) = System.err.println("WARN $message: $t")

  companion object {
    fun getInstance(c: Class<*>) = Logger()
  }
}
