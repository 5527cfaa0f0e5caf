/*
 * Turns the engine's rename into a function value that takes the new name.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

internal class RenameRef(private val receiver: ChatEngine) : Function1<kotlin.String, kotlin.Unit> {
  public override fun invoke(name: kotlin.String) {
    receiver.rename(name)
  }
}
