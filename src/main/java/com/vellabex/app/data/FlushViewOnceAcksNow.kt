/*
 * Runs the engine's flushViewOnceAcks immediately from a suspending caller.
 */
package com.vellabex.app.data

internal suspend fun ChatEngine.flushViewOnceAcksNow() = flushViewOnceAcks()
