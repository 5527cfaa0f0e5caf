/*
 * Passes each Float rate straight through to the engine's setVoiceRate.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class SetVoiceRate(private val engine: ChatEngine) : (Float) -> Unit {
    override fun invoke(rate: Float) = engine.setVoiceRate(rate)
}
