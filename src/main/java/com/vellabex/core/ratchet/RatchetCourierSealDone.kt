package com.vellabex.core.ratchet

/** Seal one [OutgoingMessage], starting a session first when the lane needs one. */
public suspend fun RatchetStore.Lane.sealDone(
    bundle: PeerBundle?,
    ctx: RatchetContext,
    courier: RatchetCourier,
    message: OutgoingMessage,
): RatchetCourier.SealOutcome? {
    var stored = read()
    var startedNow = false
    if (RatchetPolicy.needsStart(stored)) {
        // bundle == null → abandon, lane unchanged
        val peerBundle = bundle ?: return null
        // The new session is kept in memory only. If sealing fails, it is never stored.
        stored =
            stored.copy(
                sessions = stored.sessions.start(ctx, peerBundle, courier.clock(), courier.random),
                resetPending = false,
            )
        startedNow = true
    }
    return try {
        val sealed = stored.sessions.seal(ctx, message, courier.random)
        // The started session and the seal are stored together in one write.
        write(stored.copy(sessions = sealed.peer))
        RatchetCourier.SealOutcome.Sealed(envelope = sealed.envelope, started = startedNow)
    } catch (e: RatchetException) {
        // A session started in this call is not flagged again. That failure rethrows.
        if (e.error == RatchetError.NO_SESSION && !startedNow) {
            // session lost: flag the lane for a fresh start
            write(stored.copy(resetPending = true))
            null
        } else {
            throw e
        }
    }
}
