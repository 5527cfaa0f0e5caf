/*
 * Adapts a ChatEngine to a no-argument callback that calls stopSoundPreview on it.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class ChatStopSoundPreviewRef(
    private val receiver: ChatEngine,
) : Function0<Unit> {

    override fun invoke() {
        receiver.stopSoundPreview()
    }
}
