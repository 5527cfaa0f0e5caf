/*
 * Wraps the engine's closeDocument call as a no-argument callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class CloseDocument(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() = engine.closeDocument()
}
