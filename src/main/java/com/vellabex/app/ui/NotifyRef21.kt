/*
 * Forwards each string it receives to notify on the engine it holds.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

internal class NotifyRef21(private val receiver: ChatEngine) : kotlin.jvm.functions.Function1<kotlin.String, kotlin.Unit> {
  public override fun invoke(p1: kotlin.String) {
    receiver.notify(p1)
  }
}
