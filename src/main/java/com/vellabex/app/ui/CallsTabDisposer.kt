package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectResult
import com.vellabex.app.data.ChatEngine

// Hides the calls tab again when the effect leaves the composition.
class CallsTabDisposer(
    private val engine: ChatEngine,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves the composition or when its keys change.
     */
    override fun dispose() {
        this.engine.showCallsTab(false)
    }
}
