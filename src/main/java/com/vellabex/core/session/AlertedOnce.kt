package com.vellabex.core.session

/**
 * Alert-once per inbound message id, so a message delivered more than once
 * produces one notification. Bounded FIFO of [capacity] ids so long-lived
 * sessions don't grow the set forever.
 *
 * [first] returns true if this id was NOT seen before (the caller should alert).
 */
class AlertedOnce(private val capacity: Int = 1000) {
    private val ids = LinkedHashSet<String>()

    fun first(id: String): Boolean = synchronized(this) {
        // A repeat keeps its original position, so eviction follows first arrival.
        if (!ids.add(id)) return false
        // An evicted id alerts again if redelivered.
        if (ids.size > capacity) ids.remove(ids.first())
        true
    }
}
