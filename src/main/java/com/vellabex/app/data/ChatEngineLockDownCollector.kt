/*
 * Locks the engine down each time the watched flow emits true; false emissions do nothing.
 */
package com.vellabex.app.data

import kotlinx.coroutines.flow.FlowCollector

internal class ChatEngineLockDownCollector(private val engine: ChatEngine) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            engine.lockDown()
        }
    }
}
