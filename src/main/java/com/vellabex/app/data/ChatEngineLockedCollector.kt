/*
 * Maps each app lock state to its locked flag and passes that flag to the wrapped boolean
 * collector.
 */
package com.vellabex.app.data

import com.vellabex.app.lock.AppLockState

import kotlinx.coroutines.flow.FlowCollector

class ChatEngineLockedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<AppLockState> {
    override suspend fun emit(value: AppLockState) = collector.emit(value.locked)
}
