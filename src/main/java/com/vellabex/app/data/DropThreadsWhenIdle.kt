package com.vellabex.app.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * After [waitMs], once loading has finished, drops the in-memory threads while the
 * app is locked. If threads are still in use, tries again after 20 seconds. Never
 * drops while unlocked.
 */
suspend fun ChatEngine.dropThreadsWhenIdle(waitMs: Long) {
    delay(waitMs)
    loaded.await()
    // Locked-and-undropped is the only case that can drop; unlocked or already dropped counts as
    // done, while threads in use force a retry.
    val dropped = threadsGate.withLock {
        if (appLock.isLocked && !threadsDropped) {
            if (threadsInUse > 0) {
                false // still busy; retry shortly
            } else {
                // Remember the earliest expiry among the dropped messages.
                droppedNextExpiry = _state.value.threads.values
                    .flatten()
                    .mapNotNull { it.expireAt }
                    .minOrNull()
                _state.update { it.copy(threads = emptyMap()) }
                threadsDropped = true
                true
            }
        } else true
    }
    // Recurses with a fixed 20-second wait, awaiting loading again each time, until the threads
    // are dropped or no longer need dropping.
    if (!dropped) dropThreadsWhenIdle(20_000L)
}
