/*
 * Forwards the call to the engine's openJoinedInvite, suspending until it returns.
 */
package com.vellabex.app.data

class UnlockedOpenInvite(private val engine: ChatEngine) {
    suspend operator fun invoke() {
        engine.openJoinedInvite()
    }
}
