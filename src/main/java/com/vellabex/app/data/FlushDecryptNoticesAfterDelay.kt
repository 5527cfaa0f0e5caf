/*
 * Waits the delay held in nextWait, then flushes pending decrypt notices under guard and
 * withThreads.
 */
package com.vellabex.app.data

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun ChatEngine.flushDecryptNoticesAfterDelay(nextWait: Ref.LongRef) {
    delay(nextWait.element)
    guard("Sin abrir") { withThreads { flushDecryptNotices() } }
}
