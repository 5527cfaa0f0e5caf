/*
 * Presents a flow of app lock states as a boolean flow. Every collection subscribes to the source
 * again and forwards only the locked flag.
 */
package com.vellabex.app.data

import com.vellabex.app.lock.AppLockState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatEngineLockedFlow(private val flow: Flow<AppLockState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = flow.collect(ChatEngineLockedCollector(collector))
}
