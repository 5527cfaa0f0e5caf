/*
 * Suspending wrapper that lets callers run the engine's flushViewOnceAcks from a coroutine.
 */
package com.vellabex.app.data

internal suspend fun ChatEngine.flushViewOnceAfterClose() {
    flushViewOnceAcks()
}
