/*
 * Bundles an engine with its stopSoundPreview call as a no-argument function value.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.stopSoundPreview

internal class StopSoundPreviewRef(private val receiver: ChatEngine) : () -> Unit {
  public override fun invoke() {
    receiver.stopSoundPreview()
  }
}
