/*
 * Turns the imported discardVoiceNote extension on ChatEngine into a callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.discardVoiceNote

private class DiscardVoiceNote(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() = engine.discardVoiceNote()
}
