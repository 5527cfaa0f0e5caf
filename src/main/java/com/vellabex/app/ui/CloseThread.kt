/*
 * Wraps the engine's closeThread call as a no-argument callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class CloseThread(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() = engine.closeThread()
}
