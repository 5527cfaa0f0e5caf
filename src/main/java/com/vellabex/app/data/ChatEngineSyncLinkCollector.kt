/*
 * Hands every emitted account phase, repeats included, to the engine's syncLink.
 */
package com.vellabex.app.data

import kotlinx.coroutines.flow.FlowCollector

internal class ChatEngineSyncLinkCollector(private val engine: ChatEngine) : FlowCollector<AccountPhase> {
    override suspend fun emit(value: AccountPhase) { engine.syncLink(value) }
}
