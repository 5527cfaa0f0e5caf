package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult

/** Runs the given effect when the sound picker's disposable effect is disposed. */
class ChatInfoSoundPickerDisposable(private val onDisposeEffect: () -> Unit) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        onDisposeEffect()
    }
}
