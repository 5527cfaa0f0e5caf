/*
 * Wraps the engine's cancelRecording call as a no-argument callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class CancelRecording(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() = engine.cancelRecording()
}
