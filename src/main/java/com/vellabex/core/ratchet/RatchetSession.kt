/*
 * Implements a double-ratchet session whose state is an immutable value, with establishment in
 * `start` (sender) and `respond` (receiver) from X25519 agreements plus an ML-KEM-768 secret.
 * `encrypt` advances only the sending chain through `copy`. `decrypt` works on a mutable `Working`
 * copy and does an optional DH ratchet step, then skips ahead on the receiving chain. It returns
 * the result through `freeze`, which always clears the pending init. Message keys for skipped
 * numbers are kept in `skipped` with a TTL and a total cap, and recently replaced peer keys go in
 * `previousDhr` so late messages on them can be rejected.
 */
package com.vellabex.core.ratchet

import kotlinx.serialization.Serializable

/** Double-ratchet session state. Immutable: every encrypt/decrypt returns a new one. */
@Serializable
data class RatchetSession(
    val rk: Bytes,
    val dhs: Bytes,
    val dhsPublic: Bytes,
    val dhr: Bytes? = null,
    val cks: Bytes? = null,
    val ckr: Bytes? = null,
    val ns: Long = 0,
    val nr: Long = 0,
    val pn: Long = 0,
    val skipped: List<SkippedKey> = emptyList(),
    val previousDhr: List<String> = emptyList(),
    val init: RatchetInit? = null,
    val initEk: String,
) {
    /**
     * True from `start` until the first successful `decrypt`, because `encrypt`'s `copy` keeps
     * `init` and only `freeze` drops it. Every outgoing envelope in that window carries the init.
     */
    val pending: Boolean get() = init != null

    /** A sealed outgoing message. */
    class Sealed(val session: RatchetSession, val envelope: RatchetEnvelope)

    /** A decrypted incoming message. */
    class Opened(val session: RatchetSession, val plaintext: ByteArray)

    // region encrypt

    fun encrypt(context: RatchetContext, message: OutgoingMessage, random: RatchetRandom): Sealed {
        /**
         * A session from `respond` has no sending chain until its first `decrypt`, so sending
         * first from that side fails here.
         */
        val chain = cks ?: throw RatchetException(RatchetError.NO_SESSION)
        /**
         * The lambda runs only on failure, and its throw escapes before `require` builds its own
         * exception, so callers see a RatchetException rather than IllegalArgumentException.
         */
        require(ns <= Int.MAX_VALUE && pn <= Int.MAX_VALUE) { throw RatchetException(RatchetError.NO_SESSION) }

        require(message.conversationId.isNotEmpty() && context.selfId.isNotEmpty() && context.peerId.isNotEmpty())
        // sentAt must stay within ±(2^53 - 1)
        require(message.sentAt in -9007199254740991L until 9007199254740992L)

        val step = RatchetCrypto.kdfCk(chain.toByteArray())

        /**
         * The header takes `ns` and `pn` before the increment, so the first message on a new chain
         * has n = 0.
         */
        val baseEnvelope = RatchetEnvelope(
            v = 3,
            senderId = context.selfId,
            recipientId = context.peerId,
            conversationId = message.conversationId,
            kind = message.kind,
            blobId = message.blobId,
            sentAt = message.sentAt,
            h = RatchetHeader(dh = dhsPublic.b64(), pn = pn.toInt(), n = ns.toInt()),
            init = init,
            ciphertext = "",
        )

        /**
         * `and 0xff` turns the signed random byte into 0..255, for example byte -1 becomes 255.
         */
        val padded = RatchetCrypto.pad(message.plaintext, random.exactly(1)[0].toInt() and 0xff)
        val mk = RatchetCrypto.messageKey(step.messageKey)
        /**
         * Identity keys go in (self, peer) order here, which is (sender, recipient), matching
         * `open` on the other side.
         */
        val aad = RatchetEnvelope.associatedData(
            baseEnvelope,
            context.selfIdentity.publicKey.toByteArray(),
            context.peerIdentity.toByteArray(),
        )
        val ciphertext = RatchetCrypto.seal(mk.key, mk.nonce, aad, padded)
        /**
         * Once sealed, the padded text and keys are zeroed; only the next chain key survives in
         * the new session.
         */
        padded.fill(0); mk.key.fill(0); step.messageKey.fill(0)

        val next = copy(
            cks = Bytes.of(step.next),
            ns = ns + 1,
        )
        return Sealed(next, baseEnvelope.copy(ciphertext = ciphertext.b64()))
    }
    // endregion

    // region decrypt

    fun decrypt(
        context: RatchetContext,
        envelope: RatchetEnvelope,
        now: Long,
        random: RatchetRandom,
    ): Opened {
        RatchetEnvelope.checkShape(envelope)
        val header = envelope.h
        val working = Working(this)
        // Drops skipped keys older than 48 hours (172,800,000 ms), measured with the caller's
        // `now`.
        working.skipped.retainAll { now - it.at < SKIPPED_TTL_MS }

        // A hit is removed from the list, so a second copy of the same (dh, n) message misses here
        // and then fails a later check.
        val skippedIndex = working.skipped.indexOfFirst { it.dh == header.dh && it.n == header.n.toLong() }
        if (skippedIndex >= 0) {
            val stored = working.skipped.removeAt(skippedIndex)
            return Opened(working.freeze(), open(envelope, stored.mk.toByteArray(), context))
        }
        // A message from a replaced peer key whose number was not stored as skipped can no longer
        // be decrypted.
        if (working.previousDhr.contains(header.dh)) {
            throw RatchetException(RatchetError.DUPLICATE_OR_EXPIRED)
        }

        val dhrNow = working.dhr
        // `dhr` is null on a fresh responder session, so its first incoming message always takes
        // this branch.
        if (dhrNow == null || dhrNow.b64() != header.dh) {
            // The sender started a new sending ratchet — a DH ratchet step.
            skipKeys(working, header.pn.toLong(), now)
            // The key being replaced goes to the front; the list keeps the 8 newest and drops the
            // oldest from the end.
            dhrNow?.let { prev ->
                working.previousDhr.add(0, prev.b64())
                while (working.previousDhr.size > MAX_PREVIOUS_DHR) {
                    working.previousDhr.removeAt(working.previousDhr.size - 1)
                }
            }
            // Resetting the counters makes `pn` the number of messages sent on the old sending
            // chain, and the new chains start at 0.
            val receivedDhr = header.dh.unb64(32)
            working.pn = working.ns
            working.ns = 0
            working.nr = 0
            working.dhr = receivedDhr

            // Receiving chain from the current local key, then a new local key and a sending chain.
            val firstDh = RatchetCrypto.dh(working.dhs.toByteArray(), receivedDhr)
            val receiving = RatchetCrypto.kdfRk(working.rk, firstDh)

            val nextKeys = X25519Pair.fromPrivate(random.exactly(32))
            val secondDh = RatchetCrypto.dh(nextKeys.privateKey.toByteArray(), receivedDhr)
            val sending = RatchetCrypto.kdfRk(receiving.first, secondDh)
            working.ckr = receiving.second
            working.dhs = nextKeys.privateKey
            working.dhsPublic = nextKeys.publicKey
            working.rk = sending.first
            working.cks = Bytes.of(sending.second)
        }

        // A number below `nr` was already used or stored as skipped, and it missed the lookup
        // above.
        if (header.n < working.nr) throw RatchetException(RatchetError.DUPLICATE_OR_EXPIRED)
        // For example, with nr = 2 and n = 5, keys 2, 3 and 4 are stored, nr becomes 5, and the
        // step below uses key 5, leaving nr = 6.
        skipKeys(working, header.n.toLong(), now)
        val chain = working.ckr ?: throw cannotDecrypt()
        val step = RatchetCrypto.kdfCk(chain)
        working.ckr = step.next
        working.nr += 1
        val plaintext = open(envelope, step.messageKey, context)
        step.messageKey.fill(0)
        return Opened(working.freeze(), plaintext)
    }
    // endregion

    /** Mutable working copy of a session; freeze() turns it back into a session without a pending init. */
    class Working(session: RatchetSession) {
        /**
         * The working copy holds `rk`, `dhr` and `ckr` as ByteArray and wraps them back with
         * Bytes.of in `freeze`. The original session's fields are never reassigned.
         */
        var rk: ByteArray = session.rk.toByteArray()
        var dhs: Bytes = session.dhs
        var dhsPublic: Bytes = session.dhsPublic
        var dhr: ByteArray? = session.dhr?.toByteArray()
        var cks: Bytes? = session.cks
        var ckr: ByteArray? = session.ckr?.toByteArray()
        var ns: Long = session.ns
        var nr: Long = session.nr
        var pn: Long = session.pn
        val skipped: MutableList<SkippedKey> = session.skipped.toMutableList()
        val previousDhr: MutableList<String> = session.previousDhr.toMutableList()
        val initEk: String = session.initEk

        /**
         * `init` is always null here, so any successful decrypt, including one from the skipped
         * list, ends the pending state.
         */
        fun freeze() = RatchetSession(
            rk = Bytes.of(rk), dhs = dhs, dhsPublic = dhsPublic, dhr = dhr?.let(Bytes::of),
            cks = cks, ckr = ckr?.let(Bytes::of), ns = ns, nr = nr, pn = pn,
            skipped = skipped.toList(), previousDhr = previousDhr.toList(),
            init = null, initEk = initEk,
        )
    }

    companion object {
        /**
         * Limit per `skipKeys` call. With nr = 0, n = 1000 passes and n = 1001 throws.
         */
        const val MAX_SKIP = 1000
        const val MAX_PREVIOUS_DHR = 8
        /**
         * Cap across all chains; the oldest entries, at the front of the list, are evicted first.
         */
        const val MAX_SKIPPED_TOTAL = 2000
        const val SKIPPED_TTL_MS = 48L * 60 * 60 * 1000

        /**
         * The identity keys are passed as (peer, self), which is (sender, recipient), the same
         * order `encrypt` uses on the sending side.
         */
        private fun open(envelope: RatchetEnvelope, chainKey: ByteArray, context: RatchetContext): ByteArray {
            val mk = RatchetCrypto.messageKey(chainKey)
            // Associated data binds identity keys in the order (sender, recipient).
            val aad = RatchetEnvelope.associatedData(
                envelope,
                context.peerIdentity.toByteArray(),
                context.selfIdentity.publicKey.toByteArray(),
            )
            val ciphertext = envelope.ciphertext.unb64()
            val padded = RatchetCrypto.open(mk.key, mk.nonce, aad, ciphertext)
            mk.key.fill(0)
            val plaintext = RatchetCrypto.unpad(padded)
            padded.fill(0)
            return plaintext
        }

        private fun skipKeys(working: Working, targetN: Long, now: Long) {
            // Without a receiving chain there is nothing to skip, as on the first message after
            // `start` or `respond`.
            val chain = working.ckr ?: return
            if (targetN - working.nr > MAX_SKIP) {
                throw RatchetException(RatchetError.TOO_MANY_SKIPPED)
            }
            // Any session with a receiving chain also has `dhr`; otherwise this throws
            // IllegalStateException.
            val dhr = checkNotNull(working.dhr).b64()
            var ck = chain
            while (working.nr < targetN) {
                val step = RatchetCrypto.kdfCk(ck)
                working.skipped.add(
                    SkippedKey(dh = dhr, n = working.nr, mk = Bytes.of(step.messageKey), at = now),
                )
                step.messageKey.fill(0)
                ck = step.next
                working.nr += 1
            }
            working.ckr = ck
            // The cap is enforced after adding, so one call can briefly push the list past 2000
            // before trimming.
            while (working.skipped.size > MAX_SKIPPED_TOTAL) working.skipped.removeAt(0)
        }

        // region session establishment (X3DH-style with an ML-KEM leg)

        /** Send side: derives the first root and sending chain from the peer's prekey bundle. */
        fun start(context: RatchetContext, bundle: PeerBundle, random: RatchetRandom): RatchetSession {
            // Draws three 32-byte values in a fixed order: the ephemeral key, the encapsulation
            // seed and the first ratchet key.
            val ek = X25519Pair.fromPrivate(random.exactly(32))
            val encapSeed = random.exactly(32)
            val dhKeys = X25519Pair.fromPrivate(random.exactly(32))

            val spkBytes = bundle.signedPrekey.publicKey.toByteArray()
            val ekPriv = ek.privateKey.toByteArray()
            // Legs are DH1 to DH3, then optional DH4, then the KEM secret last. `respond` builds
            // the same list with mirrored keys, so both sides feed `startSecret` the same input.
            val legs = mutableListOf(
                RatchetCrypto.dh(context.selfIdentity.privateKey.toByteArray(), spkBytes), // DH1
                RatchetCrypto.dh(ekPriv, context.peerIdentity.toByteArray()),              // DH2
                RatchetCrypto.dh(ekPriv, spkBytes),                                        // DH3
            )
            bundle.oneTimePrekey?.let { legs.add(RatchetCrypto.dh(ekPriv, it.publicKey.toByteArray())) }
            val (kct, kemSecret) = MlKem768.encapsulate(bundle.kemPrekey.publicKey.toByteArray(), encapSeed)
            legs.add(kemSecret)

            val sk = RatchetCrypto.startSecret(legs)
            // The responder's session has rk = sk and dhs = the signed prekey. Its first `decrypt`
            // therefore computes this same DH from the other side and derives the same root, and
            // its receiving chain equals this sending chain.
            val root = RatchetCrypto.kdfRk(sk, RatchetCrypto.dh(dhKeys.privateKey.toByteArray(), spkBytes))
            legs.forEach { it.fill(0) }
            sk.fill(0); encapSeed.fill(0); ekPriv.fill(0)

            val init = RatchetInit(
                ek = ek.publicKey.b64(),
                spk = bundle.signedPrekey.id,
                opk = bundle.oneTimePrekey?.id,
                kem = bundle.kemPrekey.id,
                kct = kct.b64(),
            )
            // `dhr` is the signed prekey, and `ckr` stays null until the peer replies with a new
            // key, which triggers a DH step in `decrypt`.
            return RatchetSession(
                rk = Bytes.of(root.first),
                dhs = dhKeys.privateKey,
                dhsPublic = dhKeys.publicKey,
                dhr = Bytes.of(spkBytes),
                cks = Bytes.of(root.second),
                init = init,
                initEk = init.ek,
            )
        }

        /** Receive side: rebuilds the session from the initiator's init and the local prekeys. */
        fun respond(context: RatchetContext, init: RatchetInit, prekeys: RatchetPrekeys): RatchetSession {
            val signedPrekey = prekeys.signedPrekey(init.spk)
            val oneTimePrekey = init.opk?.let { prekeys.oneTimePrekey(it) }
            val kemSeed = prekeys.kemPrekeySeed(init.kem)
            // Fails if the signed prekey is missing, if a one-time prekey is named but missing, or
            // if the KEM seed is missing.
            if (signedPrekey == null || (init.opk != null && oneTimePrekey == null) || kemSeed == null) {
                throw RatchetException(RatchetError.UNKNOWN_PREKEY)
            }

            val initiatorEphemeral = init.ek.unb64(32)
            // 1088 bytes is the ML-KEM-768 ciphertext length.
            val kemCiphertext = init.kct.unb64(1088)
            val spkPriv = signedPrekey.privateKey.toByteArray()
            val legs = mutableListOf(
                RatchetCrypto.dh(spkPriv, context.peerIdentity.toByteArray()),                         // DH1
                RatchetCrypto.dh(context.selfIdentity.privateKey.toByteArray(), initiatorEphemeral),   // DH2
                RatchetCrypto.dh(spkPriv, initiatorEphemeral),                                         // DH3
            )
            oneTimePrekey?.let { legs.add(RatchetCrypto.dh(it.privateKey.toByteArray(), initiatorEphemeral)) } // DH4
            legs.add(MlKem768.decapsulate(kemSeed, kemCiphertext))

            val sk = RatchetCrypto.startSecret(legs)
            legs.forEach { it.fill(0) }
            // No `dhr` or sending chain yet, so this side can only decrypt first; `encrypt` throws
            // NO_SESSION until then.
            val session = RatchetSession(
                rk = Bytes.of(sk),
                dhs = Bytes.of(spkPriv),
                dhsPublic = Bytes.of(RatchetCrypto.publicKey(spkPriv)),
                initEk = init.ek,
            )
            sk.fill(0); spkPriv.fill(0)
            return session
        }
        // endregion
    }
}
