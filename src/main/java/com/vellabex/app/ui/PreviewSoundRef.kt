package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

/**
 * Wraps ChatEngine.previewSound, taking a String and a Boolean.
 */
internal class PreviewSoundRef(private val receiver: ChatEngine) : kotlin.jvm.functions.Function2<kotlin.String, kotlin.Boolean, kotlin.Unit> {
  public override fun invoke(p1: kotlin.String, p2: kotlin.Boolean) {
    receiver.previewSound(p1, p2)
  }
}
