/*
 * Forwards each Float rate to setVoiceRate on the bound ChatEngine as a callback value.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.setVoiceRate

class SetVoiceRateRef(private val receiver: ChatEngine) : (Float) -> Unit {
    override fun invoke(rate: Float) = receiver.setVoiceRate(rate)
}
