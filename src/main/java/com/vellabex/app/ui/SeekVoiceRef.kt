/*
 * Forwards each Float position to seekVoice on the bound ChatEngine as a (Float) -> Unit callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.seekVoice

class SeekVoiceRef(private val receiver: ChatEngine) : (Float) -> Unit {
    override fun invoke(position: Float) = receiver.seekVoice(position)
}
