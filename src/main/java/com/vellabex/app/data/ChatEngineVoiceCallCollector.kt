/*
 * Tells the engine about a voice call change on every emission, without using the emitted value.
 */
package com.vellabex.app.data

import kotlinx.coroutines.flow.FlowCollector

internal class ChatEngineVoiceCallCollector(private val engine: ChatEngine) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        engine.voiceCallChanged()
    }
}
