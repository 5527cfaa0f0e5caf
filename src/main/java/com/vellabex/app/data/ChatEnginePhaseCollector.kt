/*
 * Passes only the phase of each engine state on to the wrapped account-phase collector.
 */
package com.vellabex.app.data

import kotlinx.coroutines.flow.FlowCollector

class ChatEnginePhaseCollector(private val collector: FlowCollector<AccountPhase>) : FlowCollector<EngineState> {
    override suspend fun emit(value: EngineState) = collector.emit(value.phase)
}
