package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

// Zero-arg function reference (Function0) to ChatEngine.unlocked.
internal class UnlockedRef(
    private val receiver: ChatEngine,
) : Function0<Unit> {
    /**
     * Arity 0 matches Function0, so invoke takes no argument.
     */
    override fun invoke() {
        receiver.unlocked()
    }
}
