package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable

/**
 * The ratchet sessions held with one peer: the [current] one, which seals, and the [archived]
 * ones it replaced (newest first), which still open messages the peer sent on them.
 */
@Serializable
data class PeerSessions(
    val current: RatchetSession? = null,
    val archived: List<ArchivedSession> = emptyList(),
) {
    /** A sealed message and the sessions after it. */
    class Sealed(val peer: PeerSessions, val envelope: RatchetEnvelope)

    /** An opened message and the sessions after it. */
    class Opened(val peer: PeerSessions, val plaintext: ByteArray)

    /** Starts a session from the peer's [bundle]; it becomes current and the old one is archived. */
    fun start(ctx: RatchetContext, bundle: PeerBundle, now: Long, random: RatchetRandom): PeerSessions =
        PeerSessions(RatchetSession.start(ctx, bundle, random), archive(now))

    /** Seals [message] on the current session; NO_SESSION without one. */
    fun seal(ctx: RatchetContext, message: OutgoingMessage, random: RatchetRandom): Sealed {
        val session = current ?: throw RatchetException(RatchetError.NO_SESSION)
        val sealed = session.encrypt(ctx, message, random)
        return Sealed(copy(current = sealed.session), sealed.envelope)
    }

    /**
     * Opens [envelope]. A message carrying an init belongs to the session started from that init:
     * the one held for it, else a new one answered from our [prekeys], which becomes current. Any
     * other message is tried on the current session, then on the archived ones. When none opens
     * it, a replay wins over the other errors, and an undecryptable message loses to them.
     */
    fun open(
        ctx: RatchetContext,
        envelope: RatchetEnvelope,
        now: Long,
        random: RatchetRandom,
        prekeys: RatchetPrekeys?,
    ): Opened {
        val init = envelope.init
        val sessions = listOfNotNull(current) + archived.map { it.session }
        val candidates = sessions.indices.filter { init == null || sessions[it].initEk == init.ek }
        if (init != null && candidates.isEmpty()) {
            val answered = RatchetSession.respond(ctx, init, prekeys ?: throw RatchetException(RatchetError.UNKNOWN_PREKEY))
            val opened = answered.decrypt(ctx, envelope, now, random)
            return Opened(PeerSessions(opened.session, archive(now)), opened.plaintext)
        }
        var failure: RatchetException? = null
        for (index in candidates) {
            try {
                val opened = sessions[index].decrypt(ctx, envelope, now, random)
                return Opened(replaced(index, opened.session), opened.plaintext)
            } catch (e: RatchetException) {
                if (failure == null || rank(e.error) > rank(failure.error)) failure = e
            }
        }
        throw failure ?: RatchetException(RatchetError.NO_SESSION)
    }

    /** The archive with the current session added at the front, at most [MAX_ARCHIVED] long. */
    private fun archive(now: Long): List<ArchivedSession> =
        (listOfNotNull(current?.let { ArchivedSession(it, now) }) + archived).take(MAX_ARCHIVED)

    /** These sessions with the one at [index] (current first, then the archive) replaced. */
    private fun replaced(index: Int, session: RatchetSession): PeerSessions {
        if (current != null && index == 0) return copy(current = session)
        val at = index - (if (current != null) 1 else 0)
        return copy(archived = archived.mapIndexed { i, it -> if (i == at) it.copy(session = session) else it })
    }

    companion object {
        /** Replaced sessions kept to open late messages. */
        const val MAX_ARCHIVED = 5

        private fun rank(error: RatchetError): Int = when (error) {
            RatchetError.DUPLICATE_OR_EXPIRED -> 2
            RatchetError.CANNOT_DECRYPT -> 0
            else -> 1
        }
    }
}
