/*
 * Exposes previewSound on a held engine as a two-argument function that takes a sound name and a
 * ringtone flag.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.previewSound

internal class PreviewSoundRef(private val receiver: ChatEngine) : (String, Boolean) -> Unit {
  public override fun invoke(name: kotlin.String, ringtone: kotlin.Boolean) {
    receiver.previewSound(name, ringtone)
  }
}
