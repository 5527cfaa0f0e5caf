/*
 * Decrypts an envelope with the lane's stored sessions, the courier's clock and its random source.
 * It returns the plaintext, a record with v3 set and the updated sessions, and the lane version
 * read here. The record is not written here; it is only carried back in Opened.
 */
package com.vellabex.core.ratchet

/** Open a received envelope. */
public suspend fun RatchetStore.Lane.open(
    ctx: RatchetContext,
    envelope: RatchetEnvelope,
    courier: RatchetCourier,
    prekeys: RatchetPrekeys?,
): RatchetCourier.OpenOutcome {
    val stored = read()
    return try {
        val opened =
            stored.sessions.open(
                ctx,
                envelope,
                courier.clock(),
                courier.random,
                prekeys,
            )
        RatchetCourier.OpenOutcome.Ok(
            RatchetCourier.Opened(
                plaintext = opened.plaintext,
                record =
                    stored.copy(
                        v3 = true,
                        sessions = opened.peer,
                    ),
                // the lane's version at the time of reading
                version = this.version,
            ),
        )
    } catch (e: RatchetException) {
        // Only RatchetException becomes a Failed outcome; any other exception propagates to the
        // caller.
        RatchetCourier.OpenOutcome.Failed(e.error)
    }
}
