package com.vellabex.core.ratchet

/**
 * Carries ratchet messages for every peer over a [RatchetStore]: each call runs on the peer's
 * lane, so reading, advancing and storing a peer's sessions is one step.
 *
 * An open does not store: the caller keeps the message first and then [commit]s the opened
 * record, so a message lost before it was kept can be opened again.
 */
class RatchetCourier(
    private val store: RatchetStore,
    val clock: () -> Long = System::currentTimeMillis,
    val random: RatchetRandom = RatchetRandom.Companion_2.system,
) {
    /** What noting a peer version changed: the peer just became v3, its version moved. */
    class VersionNoted(val newV3: Boolean, val newPv: Boolean)

    /** An opened message, the record to store for it and the lane version it was read at. */
    class Opened(val plaintext: ByteArray, val record: RatchetRecord, val version: Long)

    sealed interface OpenOutcome {
        class Ok(val opened: Opened) : OpenOutcome
        class Failed(val error: RatchetError) : OpenOutcome
    }

    sealed interface SealOutcome {
        /** The lane needs a session start and no peer bundle was to be had. */
        data object NoBundle : SealOutcome
        class Sealed(val envelope: RatchetEnvelope, val started: Boolean) : SealOutcome
    }

    /** The cached record of [peerId], without reading the store. */
    fun peek(peerId: String): RatchetRecord? = store.peek(peerId)

    suspend fun record(peerId: String): RatchetRecord = store.withLane(peerId) { record() }

    suspend fun markV3(peerId: String): Boolean = store.withLane(peerId) { markV3() }

    suspend fun noteVersion(peerId: String, version: Int): VersionNoted = store.withLane(peerId) { noteVersion(version) }

    suspend fun forget(peerId: String) = store.withLane(peerId) { forget() }

    /** Forgets every peer. */
    suspend fun forgetAll() = store.deleteAll()

    /** Drops the peer's sessions on this side only; the next seal starts a new one. */
    suspend fun breakSessions(peerId: String) = store.withLane(peerId) { write(read().copy(sessions = PeerSessions())) }

    suspend fun open(peerId: String, ctx: RatchetContext, envelope: RatchetEnvelope, prekeys: RatchetPrekeys?): OpenOutcome =
        store.withLane(peerId) { open(ctx, envelope, this@RatchetCourier, prekeys) }

    /**
     * Stores what [opened] left. When the lane changed since the open, the envelope is opened
     * again on the record as it is now, and that result is stored instead (or nothing, when it no
     * longer opens).
     */
    suspend fun commit(peerId: String, ctx: RatchetContext, envelope: RatchetEnvelope, prekeys: RatchetPrekeys?, opened: Opened) {
        store.withLane(peerId) {
            if (version == opened.version) {
                write(opened.record)
            } else {
                val again = open(ctx, envelope, this@RatchetCourier, prekeys)
                if (again is OpenOutcome.Ok) write(again.opened.record)
            }
        }
    }

    /**
     * Seals [message] for [peerId]. When the lane needs a session start, [bundle] fetches the
     * peer's bundle first (outside the lane).
     */
    suspend fun seal(
        peerId: String,
        ctx: RatchetContext,
        message: OutgoingMessage,
        bundle: suspend () -> PeerBundle?,
    ): SealOutcome {
        val fetched = if (store.withLane(peerId) { needsStart() }) bundle() else null
        return store.withLane(peerId) { sealDone(fetched, ctx, this@RatchetCourier, message) } ?: SealOutcome.NoBundle
    }

    /**
     * Asks for a fresh session with [peerId], within [RatchetPolicy.reset]'s limits: the number of
     * resets in the current window, or null when none is allowed now.
     */
    suspend fun requestReset(peerId: String): Int? = store.withLane(peerId) {
        val updated = RatchetPolicy.reset(read(), clock()) ?: return@withLane null
        write(updated)
        updated.resetCount ?: 1
    }
}
