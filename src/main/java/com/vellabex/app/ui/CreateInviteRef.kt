/*
 * Wraps createInvite on one engine as a no-argument function value.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.createInvite

internal class CreateInviteRef(private val receiver: ChatEngine) : () -> Unit {
  override fun invoke() {
    receiver.createInvite()
  }
}
