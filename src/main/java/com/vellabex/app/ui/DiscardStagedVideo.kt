/*
 * Turns the imported discardStagedVideo extension on ChatEngine into a no-argument callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.discardStagedVideo

internal class DiscardStagedVideo(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() = engine.discardStagedVideo()
}
