/*
 * Runs stopVoice on the engine captured at construction whenever it is invoked.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.stopVoice

internal class StopVoiceRef(private val receiver: ChatEngine) : kotlin.jvm.functions.Function0<kotlin.Unit> {
  public override fun invoke() {
    receiver.stopVoice()
  }
}
