/*
 * Adapts cancelRecording on one ChatEngine into a no-argument function object that UI code can
 * hold.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.cancelRecording

class CancelRecordingRef(private val receiver: ChatEngine) : () -> Unit {
    override fun invoke() = receiver.cancelRecording()
}
