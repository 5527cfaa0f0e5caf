package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

/**
 * Wraps ChatEngine.createInvite as a no-argument function value.
 */
internal class CreateInviteRef(private val receiver: ChatEngine) : kotlin.jvm.functions.Function0<kotlin.Unit> {
  public override fun invoke() {
    receiver.createInvite()
  }
}
