/*
 * Calls startOver on its engine each time this no-argument function runs.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

internal class StartOverRef(private val receiver: ChatEngine) : Function0<Unit> {
  public override fun invoke() {
    receiver.startOver()
  }
}
