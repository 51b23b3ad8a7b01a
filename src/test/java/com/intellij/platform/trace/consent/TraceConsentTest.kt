/*
 * Runs trace actions through main: run clears the recorded notifications, feeds an answer line on
 * standard input and returns the one notification raised, or null for none or several. Also checks
 * machine-ID hashing and pretty JSON.
 */
package com.intellij.platform.trace.consent

import cloud.ellaza.json.PrettyKotlinxJson
import com.intellij.idea.main
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.platform.trace.consent.storage.TraceStateEvent
import com.intellij.platform.trace.consent.storage.serialization.TraceStateEventSerializer
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.io.File
import java.time.Instant
import kotlin.test.*

class TraceConsentTest {
  private val event = TraceStateEvent("IDEA", "1", "T", true, Instant.EPOCH, projectIdHash = "p")

  init {
    System.setProperty("idea.trace.decrypt.event.action", "true")
  }

  private fun run(actionId: String, answer: String = "\n") = Notifications.Bus.notifications.run {
    clear()
    // The default answer, a bare newline, is an empty line, which the input dialog treats as
    // keeping its initial value.
    System.setIn(answer.byteInputStream())
    main(arrayOf(actionId))
    singleOrNull()
  }

  @Test fun decryptsEventFromClipboard() {
    CopyPasteManager.getInstance().setContents(StringSelection(TraceStateEventSerializer.serializeEncrypted(event)))
    val notification = run("TraceDecryptEvent")!!
    assertContains(notification.content, "Timestamp: 1970-01-01T00:00:00Z\nProject ID Hash: p\nLicense Changed: false")
    notification.actions.single().perform()
    assertEquals(notification.content, CopyPasteManager.getInstance().contents!!.getTransferData(DataFlavor.stringFlavor))
  }

  @Test fun decryptRefusesBlankAndForeignText() {
    // A lone space is not empty, so the dialog returns it rather than its initial value; no
    // notification must follow.
    assertNull(run("TraceDecryptEvent", " \n"))
    assertEquals(NotificationType.ERROR, run("TraceDecryptEvent", "not an event\n")!!.type)
  }

  @Test fun machineId() {
    System.clearProperty("idea.trace.machineId.action")
    assertNull(run("TraceShowMachineId"))
    System.setProperty("idea.trace.machineId.action", "true")
    assertNotNull(run("TraceShowMachineId"))
    val file = File.createTempFile("machine-id", null).apply { writeText("abc\n") }
    // SHA-256 of abc in lowercase hex: trim drops the file's newline first.
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", TraceStateEventSerializer.getMachineId(file))
    // A missing file makes readText throw, so a warning is logged and null returned.
    assertNull(TraceStateEventSerializer.getMachineId(File("$file.missing")))
  }

  @Test fun prettyJsonIndentsAndWritesIsoTime() {
    // Pretty output indents each property by four spaces and writes the Instant as ISO text.
    assertContains(PrettyKotlinxJson.encodeToString(event), "\n    \"timestamp\": \"1970-01-01T00:00:00Z\",")
  }
}
