/*
 * Adapts a boolean collector so that it receives only the active flag of each call state.
 */
package com.vellabex.app.data

import com.vellabex.app.call.CallState

import kotlinx.coroutines.flow.FlowCollector

class ChatEngineActiveCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<CallState> {
    override suspend fun emit(value: CallState) = collector.emit(value.active)
}
