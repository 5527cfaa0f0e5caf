package com.vellabex.core.ratchet

import com.vellabex.core.api.DeviceKeysResponse
import com.vellabex.core.api.PrekeyPublic
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.session.SealTarget
import java.util.Base64

/**
 * Stateless policy decisions of the ratchet rollout: version negotiation, the seal/failure
 * decisions, the reset rate limiter, and bundle verification.
 */
object RatchetPolicy {
    /** Content kinds that are sealed with the ratchet once the record is v3. */
    val CONTENT_KINDS: Set<String> = setOf("text", "file", "control")

    /** Wire value of the decrypt-failed reason. */
    const val DECRYPT_FAILED_REASON: String = "v3"

    /** Renegotiation rate limit: at most [MAX_RESETS_PER_COOLDOWN] per [RESET_COOLDOWN_MS]. */
    const val MAX_RESETS_PER_COOLDOWN: Int = 3
    const val RESET_COOLDOWN_MS: Long = 600_000 // 10 min

    /** Lowest peer version that declares ratchet support (see [declaresV3]). */
    const val MIN_PEER_VERSION: Int = 2

    /**
     * Invalid base64 becomes null, so callers return false or null instead of throwing.
     */
    private fun decodeOrNull(s: String): ByteArray? =
        try {
            Base64.getDecoder().decode(s)
        } catch (e: IllegalArgumentException) {
            null
        }

    /**
     * Whether [kemPrekey] has a key id ≥ 1 and a signature that verifies under the base64 signing
     * key [signingKey] (a 32-byte key) via [KemPrekeySignature].
     */
    fun kemPrekeyValid(kemPrekey: PrekeyPublic?, signingKey: String?): Boolean {
        if (kemPrekey == null || signingKey == null || kemPrekey.keyId < 1) return false
        val pub = decodeOrNull(signingKey)?.takeIf { it.size == 32 } ?: return false
        val sig = decodeOrNull(kemPrekey.signature) ?: return false
        return KemPrekeySignature.verify(pub, kemPrekey.keyId, kemPrekey.publicKey, sig)
    }

    /**
     * A start is attempted whenever a current session is missing or a reset is pending.
     */
    fun needsStart(record: RatchetRecord): Boolean = record.sessions.current == null || record.resetPending

    /**
     * A null version counts as no ratchet support.
     */
    fun declaresV3(version: Int?): Boolean = version != null && version >= MIN_PEER_VERSION

    /**
     * The seal target for a call: [peerKey] by default; once the record is v3 and a [prekey] is
     * available, that prekey is used instead.
     */
    fun callTarget(peerKey: String, record: RatchetRecord?, prekey: PrekeyPublic?): SealTarget = when {
        // A null record is treated the same as a non-v3 record and seals to the peer key.
        record?.v3 != true -> SealTarget(peerKey, null, peerKey)
        prekey != null -> SealTarget(prekey.publicKey, prekey.keyId, peerKey)
        else -> SealTarget(peerKey, null, peerKey) // v3, but no prekey to seal to
    }

    /**
     * Fail closed on ANY missing piece: the signing key must match, the signed prekey must verify
     * and be a 32-byte key, and the KEM prekey must be valid with a 1184-byte public key. A one-time
     * prekey is taken from the first verified claimed prekey that differs from the signed prekey.
     */
    fun verifiedBundle(response: DeviceKeysResponse, signingKey: String): PeerBundle? {
        fun verified(prekey: PrekeyPublic): Boolean =
            prekey.keyId >= 1 &&
                BoxCrypto.verifyPrekey(prekey.keyId, prekey.publicKey, prekey.signature, signingKey)

        fun x25519(prekey: PrekeyPublic): PublicPrekey? =
            decodeOrNull(prekey.publicKey)?.takeIf { it.size == 32 }?.let { PublicPrekey(prekey.keyId, Bytes.of(it)) }

        // This compares the exact base64 text, so an equal key with different encoding is
        // rejected.
        if (response.signingPublicKey != signingKey) return null
        val spk = response.signedPrekey?.takeIf { verified(it) } ?: return null
        val spkKey = x25519(spk) ?: return null
        val kem = response.kemPrekey?.takeIf { kemPrekeyValid(it, signingKey) } ?: return null
        val kemEk = decodeOrNull(kem.publicKey)?.takeIf { it.size == 1184 } ?: return null
        // Claimed prekeys sharing the signed prekey's id are skipped. If the first match is not a
        // 32-byte key, no one-time prekey is used and later candidates are not tried. The bundle
        // is still returned without one.
        val opk = response.claimedPrekeys.firstOrNull { verified(it) && it.keyId != spkKey.id }
        return PeerBundle(
            spkKey,
            opk?.let { x25519(it) },
            PublicPrekey(kem.keyId, Bytes.of(kemEk)),
        )
    }

    /** Duplicate or expired messages fail silently; every other error surfaces as unopened. */
    fun onFailure(error: RatchetError): Failure = when (error) {
        RatchetError.DUPLICATE_OR_EXPIRED -> Failure.SILENT
        else -> Failure.UNOPENED
    }

    /**
     * Starts a reset. Outside the cooldown window a fresh window begins; inside it a further reset
     * is allowed only once the previous one completed and fewer than [MAX_RESETS_PER_COOLDOWN]
     * were made, otherwise `null`.
     */
    fun reset(record: RatchetRecord, nowMs: Long): RatchetRecord? {
        val existing = record.resetAt
        // A clock that moved behind resetAt (nowMs < existing) also opens a fresh window, so the
        // window cannot stay locked. Example: resetAt = 1_000 and nowMs = 601_000 gives 600_000
        // elapsed, which starts a new window.
        if (existing == null || nowMs < existing || nowMs - existing >= RESET_COOLDOWN_MS) {
            return record.copy(resetAt = nowMs, resetPending = true, resetCount = null)
        }
        // A null count means only the window-opening reset so far, counted as 1. The second and
        // third resets raise it to 2 and 3, and a fourth inside the window returns null.
        val count = record.resetCount ?: 1
        // Inside a window, a new reset waits until the previous one finished: no reset is pending
        // and the current session is not pending.
        if (!resetCompleted(record) || count >= MAX_RESETS_PER_COOLDOWN) return null
        return record.copy(resetPending = true, resetCount = count + 1)
    }

    /** Whether no reset is pending and the current session exists and is no longer pending. */
    fun resetCompleted(record: RatchetRecord): Boolean = !record.resetPending && record.sessions.current?.pending == false

    /** Whether content of [kind] is sealed with the ratchet: the record is v3, not [excluded], and [kind] is a content kind. */
    fun sealsV3(record: RatchetRecord, kind: String, excluded: Boolean): Boolean =
        record.v3 && !excluded && kind in CONTENT_KINDS

    /** Outcome of a failed open: dropped silently or surfaced as unopened. */
    enum class Failure { SILENT, UNOPENED }
}
