package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VoiceRecording

import kotlinx.coroutines.delay

// While a voice note is being recorded, re-sends the composing signal every 2.5 s until cancelled.
internal suspend fun chatVoiceComposingLoop(
    voice: VoiceRecording?,
    engine: ChatEngine,
    open: String,
) {
    // voice never changes inside the loop, so a non-null recording repeats until cancellation;
    // null returns at once.
    while (voice != null) {
        engine.noteComposing(open, composing = true)
        delay(2500)
    }
}
