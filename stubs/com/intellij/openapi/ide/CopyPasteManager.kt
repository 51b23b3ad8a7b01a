// Stand-in for the IntelliJ IDE's clipboard: kept in memory.
package com.intellij.openapi.ide

import java.awt.datatransfer.Transferable

object CopyPasteManager {
  var contents: Transferable? = null
    private set

  fun getInstance() = this

  fun setContents(content: Transferable) {
    contents = content
  }
}
