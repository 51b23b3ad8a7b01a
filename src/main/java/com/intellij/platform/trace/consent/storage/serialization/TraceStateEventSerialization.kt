package com.intellij.platform.trace.consent.storage.serialization

import cloud.ellaza.json.DefaultKotlinxJson
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.trace.consent.storage.TraceStateEvent
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.*
import kotlin.io.encoding.Base64

private const val IV_SIZE = 12

// One key on every machine: the decrypt action reads events from any of them
private val KEY = SecretKeySpec("TraceConsentKey1".toByteArray(), "AES")

private fun cipher(mode: Int, iv: ByteArray) =
  Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, KEY, GCMParameterSpec(128, iv)) }

object TraceStateEventSerializer {
  /** The event's JSON, encrypted, behind its IV, in Base64. */
  fun serializeEncrypted(event: TraceStateEvent): String {
    // A fresh random IV for each event, since GCM must never reuse one under a key.
    val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
    // Layout is a 12-byte IV, then ciphertext and 16-byte tag: 100 JSON bytes give 128 before
    // Base64.
    return Base64.encode(iv + cipher(Cipher.ENCRYPT_MODE, iv).doFinal(DefaultKotlinxJson.encodeToString(event).toByteArray()))
  }

  fun getMachineId(file: File = File("/etc/machine-id")): String? = try {
    // Trimming drops the trailing newline before hashing; the result is 64 lowercase hex
    // characters.
    MessageDigest.getInstance("SHA-256").digest(file.readText().trim().toByteArray()).toHexString()
  } catch (e: Exception) {
    // Any read failure, such as a missing file, gives null.
    Logger.getInstance(javaClass).warn("Cannot read the machine ID from $file", e)
    null
  }
}

object TraceStateEventDeserializer {
  /** The event that [TraceStateEventSerializer.serializeEncrypted] wrote, or null for any other text. */
  fun deserializeEncrypted(data: String): TraceStateEvent? = try {
    val bytes = Base64.decode(data.trim())
    // Under 12 bytes throws here, and any altered byte fails the tag check; both end as null.
    val json = cipher(Cipher.DECRYPT_MODE, bytes.copyOf(IV_SIZE)).doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE)
    DefaultKotlinxJson.decodeFromString<TraceStateEvent>(json.decodeToString())
  } catch (e: Exception) {
    null
  }
}
