/*
 * Wraps the engine's cancelRecording as a zero-argument callback bound to one engine.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

class CancelVoiceRecordingRef(private val receiver: ChatEngine) : () -> Unit {
    override fun invoke() = receiver.cancelRecording()
}
