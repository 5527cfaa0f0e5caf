/*
 * Wraps the engine's previewVoiceNote call as a no-argument callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class PreviewVoiceNote(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() = engine.previewVoiceNote()
}
