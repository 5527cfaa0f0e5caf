package com.vellabex.core.session

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/** Blocked 1:1 conversations whose leave may still be pending.
 *
 * [entries] maps conversation id -> blocked peer device id (blank when the
 * peer is unknown); leaves in progress are tracked per conversation id. */
class BlockLeaves(entries: Map<String, String> = emptyMap()) {

    /**
     * Every change assigns a new map rather than editing one in place, so maps read earlier stay
     * as they were.
     */
    var entries: Map<String, String> = entries
        private set

    private val inFlight = mutableMapOf<String, Deferred<Boolean>>()

    fun contains(conversationId: String) = entries.containsKey(conversationId)
    /** A leave is pending for this conversation. */
    fun isLeaving(conversationId: String) = inFlight.containsKey(conversationId)
    val ids: Set<String> get() = entries.keys
    fun isEmpty() = entries.isEmpty()

    /** Conversation ids recorded for [peerDeviceId]. */
    fun conversationsOf(peerDeviceId: String): Set<String> =
        entries.filterValues { it == peerDeviceId }.keys

    /**
     * A pending leave for this id is not cancelled.
     */
    fun remove(conversationId: String): String? {
        val peer = entries[conversationId] ?: return null
        entries = entries - conversationId
        return peer
    }

    /** Drop every id in [gone], cancelling its pending leave. Returns whether
     * anything was dropped. */
    fun subtract(gone: Set<String>): Boolean {
        // Cancellation comes first, so pending leaves for ids in gone stop even when no entry is
        // dropped.
        gone.forEach { inFlight[it]?.cancel() }
        val next = entries - gone
        if (next.size == entries.size) return false

        entries = next
        return true
    }

    /** Record [peerDeviceId] for [conversationId]. An empty conversation id or
     * an unchanged entry records nothing and returns false. */
    fun insert(conversationId: String, peerDeviceId: String): Boolean {
        // A new peer for a known id replaces the old one.
        if (conversationId.isEmpty() || entries[conversationId] == peerDeviceId) return false
        entries = entries + (conversationId to peerDeviceId)
        return true
    }

    /** Leave [conversationId] through [server], unless [instant] is set or a
     * leave is already in flight. A recorded non-blank peer must pass [guard]
     * first. Returns the server's answer; false when refused, or when the leave
     * is cancelled while this scope is still active. */
    suspend fun leave(
        conversationId: String,
        instant: Boolean,
        guard: (String) -> Boolean,
        server: suspend (String) -> Boolean,
    ): Boolean {
        if (instant || conversationId in inFlight) return false

        val peer = entries[conversationId] ?: return false
        if (peer.isNotEmpty() && !guard(peer)) return false

        return coroutineScope {
            // LAZY keeps server from running until await, so the entry is in inFlight before any
            // of the leave runs.
            val deferred = async(start = CoroutineStart.LAZY) { server(conversationId) }
            inFlight[conversationId] = deferred

            try {
                // Cancelling just this deferred (subtract, removeAll) doesn't cancel the scope, so
                // the catch below sees isActive true.
                val answer = deferred.await()
                inFlight -= conversationId
                answer
            } catch (cancelled: CancellationException) {
                inFlight -= conversationId
                // Only the leave itself was cancelled: report it as not done.
                if (!isActive) throw cancelled

                false
            } finally {
                // Also clears the entry when server throws; that exception still propagates to the
                // caller.
                inFlight -= conversationId
            }
        }
    }

    /** Conversations whose recorded (non-blank) peer is no longer [blocked]. */
    fun unblocked(blocked: (String) -> Boolean): Set<String> =
        entries.filterValues { peer -> peer.isNotEmpty() && !blocked(peer) }.keys

    /** Cancel every pending leave and drop every entry. */
    fun removeAll() {
        // Each cancelled leave removes its own inFlight entry when its await ends.
        inFlight.values.forEach { it.cancel() }
        entries = emptyMap()
    }

    /**
     * Duplicate saved ids collapse into one entry, and lookup runs only for ids missing from
     * peers.
     */
    companion object {
        /** Rebuild from saved conversation ids: blank ids are skipped, each peer
         * comes from [peers], else from [lookup], else stays blank (unknown). */
        fun restore(ids: List<String>, peers: Map<String, String>, lookup: (String) -> String?): BlockLeaves =
            BlockLeaves(ids.filter { it.isNotEmpty() }.associateWith { peers[it] ?: lookup(it) ?: "" })
    }
}
