/*
 * Passes each text string straight through to the engine's share.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class Share(private val engine: ChatEngine) : (String) -> Unit {
    override fun invoke(text: String) = engine.share(text)
}
