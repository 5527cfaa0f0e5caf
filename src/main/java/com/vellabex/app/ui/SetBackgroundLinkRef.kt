/*
 * Wraps setBackgroundLink on a given engine as a function of one Boolean, which it passes through
 * unchanged.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

internal class SetBackgroundLinkRef(private val receiver: ChatEngine) : Function1<kotlin.Boolean, kotlin.Unit> {
  public override fun invoke(enabled: kotlin.Boolean) {
    receiver.setBackgroundLink(enabled)
  }
}
