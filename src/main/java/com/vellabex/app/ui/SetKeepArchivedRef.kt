/*
 * Passes a Boolean to setKeepArchived on the held engine, packaged as a (Boolean) -> Unit value.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.setKeepArchived

internal class SetKeepArchivedRef(private val receiver: ChatEngine) : (Boolean) -> Unit {
  override fun invoke(keep: Boolean) {
    receiver.setKeepArchived(keep)
  }
}
