/*
 * Fetches text by key from the messages.TraceConsentBundle resources and fills its MessageFormat
 * placeholders with params.
 */
package com.intellij.platform.trace.consent

import java.text.MessageFormat
import java.util.ResourceBundle

internal object TraceConsentBundle {
  private val bundle = ResourceBundle.getBundle("messages.TraceConsentBundle")

  fun message(key: String, vararg params: Any): String = MessageFormat.format(bundle.getString(key), *params)
}
