/*
 * Passes each message string through to the engine's notify call.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class Notify(private val engine: ChatEngine) : (String) -> Unit {
    override fun invoke(message: String) {
        engine.notify(message)
    }
}
