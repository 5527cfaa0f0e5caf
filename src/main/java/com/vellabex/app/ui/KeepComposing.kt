package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.noteComposing
import com.vellabex.app.data.VoiceRecording
import kotlinx.coroutines.delay

// Keeps signalling "composing" every 2.5 s while a recording exists; ends when the coroutine is cancelled.
internal suspend fun keepComposing(recording: VoiceRecording?, engine: ChatEngine, open: String) {
    // recording never changes here, so a non-null one loops until cancellation at delay.
    while (recording != null) {
        engine.noteComposing(open, true)
        delay(2_500)
    }
}
