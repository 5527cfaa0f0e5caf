/*
 * Turns the imported discardStaged extension on ChatEngine into a no-argument callback.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.discardStaged

private class DiscardStaged(private val engine: ChatEngine) : () -> Unit {
    override fun invoke() {
        engine.discardStaged()
    }
}
