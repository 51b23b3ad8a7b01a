/*
 * Serializable record of one consent state and its optional prior state; the two Instant fields
 * need a contextual Instant serializer in the Json's module.
 */
package com.intellij.platform.trace.consent.storage

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import java.time.Instant

@Serializable
data class TraceStateEvent(
  val ideName: String,
  val ideVersion: String,
  val consentType: String,
  val consentState: Boolean,
  @Contextual val timestamp: Instant,
  val previousConsentState: Boolean? = null,
  val previousConsentTimestamp: @Contextual Instant? = null,
  val projectIdHash: String? = null,
  val isLicenseChange: Boolean = false,
)
