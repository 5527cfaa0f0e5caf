package com.vellabex.app.data

import kotlinx.coroutines.delay

internal suspend fun ChatEngine.scheduleExpiry() {
    while (true) {
        // While threads are dropped the next expiry is kept aside instead of read from the state.
        val next = if (threadsDropped) {
            droppedNextExpiry
        } else {
            _state.value.threads.values.flatten().asSequence()
                .mapNotNull { it.expireAt }
                .minOrNull()
        }
        // With no expiring message left the loop returns, and nothing here waits for new ones.
        if (next == null) return
        // A time already past gives zero, so overdue messages expire at once.
        delay((next - System.currentTimeMillis()).coerceAtLeast(0))
        guard("Temporales") { expiryAction() }
    }
}
