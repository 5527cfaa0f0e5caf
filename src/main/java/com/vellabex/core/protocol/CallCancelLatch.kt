package com.vellabex.core.protocol

/**
 * Call ids whose cancel (a hangup for a call that is not, or no longer, the active one) has been
 * seen, so an invite, answer or wake for that call that arrives later is dropped instead of
 * ringing. Ids are trimmed; blank ids are never noted. Only the latest [CAPACITY] ids are kept.
 */
class CallCancelLatch {
    private val cancelled = LinkedHashSet<String>()

    @Synchronized
    fun noteCancelled(callId: String) {
        val id = callId.trim()
        if (id.isEmpty()) return
        // Re-noting an id moves it to the newest end, so it is the last to be dropped.
        cancelled.remove(id)
        cancelled.add(id)
        while (cancelled.size > CAPACITY) cancelled.remove(cancelled.first())
    }

    @Synchronized
    fun isCancelled(callId: String): Boolean = callId.trim() in cancelled

    companion object {
        const val CAPACITY = 64
    }
}
