/*
 * Passes each target string through to the engine's openElsewhere call.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class OpenElsewhere(private val engine: ChatEngine) : (String) -> Unit {
    override fun invoke(target: String) = engine.openElsewhere(target)
}
