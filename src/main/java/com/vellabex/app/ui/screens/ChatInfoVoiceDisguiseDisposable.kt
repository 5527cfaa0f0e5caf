package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.vellabex.app.data.VoiceDisguisePreview

/** Removes the lifecycle observer and clears the voice preview, if any, on dispose. */
class ChatInfoVoiceDisguiseDisposable(private val lifecycle: Lifecycle, private val observer: LifecycleEventObserver, private val preview: VoiceDisguisePreview?) : DisposableEffectResult {
    override fun dispose() {
        // The observer is removed first, so no lifecycle event reaches it while the preview is
        // cleared.
        lifecycle.removeObserver(observer)
        // With no preview, only the observer removal happens.
        preview?.clear()
    }
}
