package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

/**
 * Keeps no state, so each repeated call reaches discardVoiceNote again.
 */
private class DiscardVoiceNote(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() = engine.discardVoiceNote()
}
