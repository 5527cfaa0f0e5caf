/*
 * Passes each Float position straight through to the engine's seekVoice.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class SeekVoice(private val engine: ChatEngine) : (Float) -> Unit {
    override fun invoke(position: Float) = engine.seekVoice(position)
}
