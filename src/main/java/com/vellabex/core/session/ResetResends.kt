package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * Pending reset resends: which root message each resend belongs to, so a
 * later inbound from the peer can resolve them.
 */
@Serializable
data class ResetResends(
    /** Newest last; bounded by [MAX_ENTRIES]. */
    val entries: List<ResetResend> = emptyList(),
    /**
     * Recently resolved root ids, so a late witness for an already-resolved
     * root does not add it again. Bounded by [MAX_DONE].
     */
    val done: List<String> = emptyList(),
) {
    /**
     * Remember a reset resend. No-op while the root is already done, and
     * dedups on (rootId, peerId).
     */
    fun note(resend: ResetResend): ResetResends {
        // The done check runs first, so a resolved root is refused even when it arrives with a new
        // peer.
        if (resend.rootId in done) return this
        if (entries.any { it.rootId == resend.rootId && it.peerId == resend.peerId }) return this
        // Past MAX_ENTRIES the oldest entries fall off the front.
        return copy(entries = (entries + resend).takeLast(MAX_ENTRIES))
    }

    /**
     * Resolve the pending resends for [peerId]: returns the updated state and
     * the cleared entries, oldest first. Entries outside the age window
     * around [now] are dropped.
     */
    fun take(peerId: String, now: Long): Pair<ResetResends, List<ResetResend>> {
        // Keeps entries with at in (now - MAX_AGE_MS, now + MAX_AGE_MS]. One stamped exactly a day
        // ago is dropped, and one stamped up to a day ahead is kept.
        val fresh = entries.filter { now - it.at < MAX_AGE_MS && now >= it.at - MAX_AGE_MS }
        val cleared = fresh.filter { it.peerId == peerId }
        var next = copy(entries = fresh)
        // markDone removes every entry for that root, including other peers' entries, so none of
        // them resolve again.
        for (hit in cleared) next = next.markDone(hit.rootId)
        return next to cleared
    }

    /** Drop a root's pending resends and record it as done. */
    fun markDone(rootId: String): ResetResends {
        val updated = entries.filterNot { it.rootId == rootId }
        return if (rootId in done) copy(entries = updated)
        else copy(entries = updated, done = (done + rootId).takeLast(MAX_DONE))
    }

    /** Drop every pending resend of a conversation without marking anything done. */
    fun forget(conversationId: String): ResetResends = copy(entries = entries.filterNot { it.conversationId == conversationId })

    companion object {
        const val MAX_ENTRIES = 50
        const val MAX_DONE = 200
        const val MAX_AGE_MS = 24L * 60 * 60 * 1000
    }
}
