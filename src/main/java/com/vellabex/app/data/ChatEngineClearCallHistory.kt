/*
 * Suspending wrapper that empties the engine's call history by delegating to callLogStore.clear().
 */
package com.vellabex.app.data

internal suspend fun ChatEngine.clearCallHistoryLog() {
    callLogStore.clear()
}
