/*
 * Adapts ChatEngine.shareText into a one-argument function value.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

/** Comparte un texto. */
internal class ShareTextAction(private val engine: ChatEngine) : (String) -> Unit {
    /**
     * Passes the text to the engine unchanged.
     */
    override fun invoke(p1: String) = engine.shareText(p1)
}
