/*
 * Presents an engine-state flow as a flow of account phases. Collecting it collects the source
 * through ChatEnginePhaseCollector, and repeated phases pass through unchanged.
 */
package com.vellabex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatEnginePhaseFlow(private val flow: Flow<EngineState>) : Flow<AccountPhase> {
    override suspend fun collect(collector: FlowCollector<AccountPhase>) = flow.collect(ChatEnginePhaseCollector(collector))
}
