package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

/**
 * Wraps ChatEngine.rename as a one-String function value.
 */
internal class RenameRef(private val receiver: ChatEngine) : Function1<kotlin.String, kotlin.Unit> {
  public override fun invoke(p1: kotlin.String) {
    receiver.rename(p1)
  }
}
