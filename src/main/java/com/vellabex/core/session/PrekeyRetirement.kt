package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * The retention ledger for one-time prekeys and rotated signed prekeys.
 *
 * ### One-time prekeys
 *
 * [oneTime] maps a one-time-prekey id to the instant from which it may be retired. An id that was handed out and is
 * no longer reported gets a deadline [HANDED_OUT_KEEP_MS] after it was first noticed; an id we opened a session under
 * gets one [SPENT_KEEP_MS] after that, whichever is earlier.
 *
 * ### Signed prekeys
 *
 * [signedRetiredAt] maps a signed-prekey id to when it was seen rotated out. It is retired once [SIGNED_KEEP_MS] has
 * passed since then. The current signed id is never retired.
 */
@Serializable
data class PrekeyRetirement(
    /** One-time-prekey ids mapped to the instant they become retirable. */
    val oneTime: Map<Int, Long> = emptyMap(),
    /** Signed-prekey ids mapped to when they were first seen rotated out. */
    val signedRetiredAt: Map<Int, Long> = emptyMap(),
) {
    /**
     * Starts the retirement clock at [nowMs] for every id in [stillClaimable] that is neither [currentId] nor already
     * tracked.
     */
    fun adoptSigned(
        stillClaimable: Set<Int>,
        currentId: Int?,
        nowMs: Long,
    ): PrekeyRetirement {
        // With currentId null every claimable id not yet tracked starts its clock.
        val untracked =
            stillClaimable.filter { id -> (currentId == null || id != currentId) && id !in signedRetiredAt }
        if (untracked.isEmpty()) return this
        return copy(signedRetiredAt = signedRetiredAt + untracked.associateWith { nowMs })
    }

    /**
     * The retirement state after a hello. Does nothing unless both [reported] and [highWatermark] are known.
     *
     * Existing deadlines are kept only for ids still in [handedOut] and not reported again. Every id in [handedOut]
     * that is not a signed id, not reported, not above [highWatermark] and not yet tracked gets a deadline
     * [HANDED_OUT_KEEP_MS] after [nowMs].
     */
    fun afterHello(
        handedOut: Collection<Int>,
        signedIds: Set<Int>,
        reported: Collection<Int>?,
        highWatermark: Int?,
        nowMs: Long,
    ): PrekeyRetirement {
        if (reported == null || highWatermark == null) return this
        val reportedSet = reported.toSet()
        // A reported id loses its deadline, as does one no longer in handedOut; the first can be
        // tracked again later.
        val kept = oneTime.filterKeys { id -> id in handedOut && id !in reportedSet }
        val updated = LinkedHashMap(kept)
        for (id in handedOut) {
            // Ids above highWatermark get no deadline, and neither do ids with one already, so a
            // repeated hello never pushes a deadline later.
            if (id !in signedIds && id !in reportedSet && id <= highWatermark && id !in updated) {
                updated[id] = HANDED_OUT_KEEP_MS + nowMs
            }
        }
        // Map equality ignores insertion order, so an unchanged ledger returns the same instance
        // instead of a copy.
        if (updated == oneTime) return this
        return copy(oneTime = updated)
    }

    /**
     * The ids among [stored] that may be deleted at [nowMs]. Nothing is due while [currentSignedId] is unknown, and the
     * current signed id itself is never due.
     */
    fun due(
        stored: Collection<Int>,
        signedIds: Set<Int>,
        currentSignedId: Int?,
        nowMs: Long,
    ): Set<Int> {
        if (currentSignedId == null) return emptySet()
        return stored.filterTo(LinkedHashSet()) { id ->
            if (id == currentSignedId) {
                false
            } else if (id in signedIds) {
                val retiredAt = signedRetiredAt[id]
                // Signed keys store the rotation instant, not a deadline, so the age is compared:
                // 1,209,600,000 ms (14 days).
                retiredAt != null && nowMs - retiredAt >= SIGNED_KEEP_MS
            } else {
                val deadline = oneTime[id]
                // The deadline is inclusive: due exactly at nowMs == deadline.
                deadline != null && nowMs >= deadline
            }
        }
    }

    /**
     * Records that a session was opened under the one-time prekey [id]: its deadline becomes [SPENT_KEEP_MS] after
     * [nowMs] unless it already has an earlier one.
     */
    fun opened(
        id: Int?,
        signedIds: Set<Int>,
        nowMs: Long,
    ): PrekeyRetirement {
        // Signed ids never enter the one-time ledger.
        if (id == null || id in signedIds) return this
        val deadline = nowMs + SPENT_KEEP_MS
        val existing = oneTime[id]
        // The earlier deadline wins. Example: handed-out deadline at t+48h, session opened at
        // t+10h gives t+34h, which replaces it; opened at t+30h gives t+54h, which is ignored.
        if (existing != null && existing <= deadline) return this
        return copy(oneTime = oneTime + (id to deadline))
    }

    /** Records that the signed prekey [id] was rotated out at [nowMs], unless it is already tracked. */
    fun signedRotated(
        id: Int?,
        nowMs: Long,
    ): PrekeyRetirement {
        if (id == null || id in signedRetiredAt) return this
        return copy(signedRetiredAt = signedRetiredAt + (id to nowMs))
    }

    /** Drops [ids] from both ledgers. */
    fun without(ids: Set<Int>): PrekeyRetirement {
        if (ids.isEmpty()) return this
        return copy(oneTime = oneTime - ids, signedRetiredAt = signedRetiredAt - ids)
    }

    /**
     * 86,400,000 ms (24 h), 172,800,000 ms (48 h), 1,209,600,000 ms (14 days).
     */
    companion object {
        /** How long after a session was opened under a one-time prekey it may be retired. */
        const val SPENT_KEEP_MS: Long = 24 * 60 * 60 * 1000L

        /** How long a handed-out, no longer reported one-time prekey is kept. */
        const val HANDED_OUT_KEEP_MS: Long = 48 * 60 * 60 * 1000L

        /** How long a rotated-out signed prekey is kept. */
        const val SIGNED_KEEP_MS: Long = 14L * 24 * 60 * 60 * 1000
    }
}
