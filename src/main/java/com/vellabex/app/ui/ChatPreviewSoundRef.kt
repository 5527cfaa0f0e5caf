/*
 * Adapts ChatEngine.previewSound to a callback taking a string and a boolean, forwarded in the
 * same order.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class ChatPreviewSoundRef(
    private val receiver: ChatEngine,
) : Function2<String, Boolean, Unit> {

    override fun invoke(p0: String, p1: Boolean) {
        receiver.previewSound(p0, p1)
    }
}
