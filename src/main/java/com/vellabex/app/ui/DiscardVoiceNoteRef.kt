/*
 * Wraps discardVoiceNote on the held ChatEngine as a zero-argument callback object.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.discardVoiceNote

class DiscardVoiceNoteRef(private val receiver: ChatEngine) : () -> Unit {
    override fun invoke() = receiver.discardVoiceNote()
}
