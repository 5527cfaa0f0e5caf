package com.vellabex.core.session

import com.vellabex.core.api.PrekeyPublic
import com.vellabex.core.crypto.decodeOrNull
import java.util.concurrent.ConcurrentHashMap

/**
 * Per-peer trust material: pinned identities and authenticated signing keys, plus the single-use prekey
 * table and the cached signed prekeys.
 *
 * It holds only *trust*, not session state.
 */
class PeerTrust(
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    private val identities = ConcurrentHashMap<String, String>()
    private val signingKeys = ConcurrentHashMap<String, String>()
    private val prekeys = ConcurrentHashMap<String, ArrayDeque<PrekeyPublic>>()
    private val prekeysAt = ConcurrentHashMap<String, Long>()
    private val forgotten = ConcurrentHashMap<String, Int>()
    private val signedPrekeys = ConcurrentHashMap<String, Pair<PrekeyPublic, Long>>()

    /** Pin the peer's identity on first sight; a later mismatch returns false. */
    fun pinIdentity(peer: String, identity: String): Boolean {
        // putIfAbsent makes the first pin atomic, so two racing first sightings cannot both win.
        val prior = identities.putIfAbsent(peer, identity)
        return prior == null || prior == identity
    }

    /** Replace the pinned identity and drop the signing key and prekeys tied to the old one. */
    fun acceptIdentity(peer: String, identity: String) {
        identities[peer] = identity
        signingKeys.remove(peer)
        prekeys.remove(peer)
        signedPrekeys.remove(peer)
    }

    fun identityChanged(peer: String, identity: String): Boolean {
        // With no pin yet, nothing has changed, so an unknown peer gives false.
        val prev = identities[peer] ?: return false
        return prev != identity
    }

    fun pinnedIdentity(peer: String): String? = identities[peer]

    fun noteAuthenticatedSigningKey(peer: String, signSpk: String?) {
        if (peer.isEmpty()) return
        if (signSpk.isNullOrEmpty()) return
        val raw = decodeOrNull(signSpk) ?: return
        // Only 32-byte decoded keys are kept; anything else is ignored without error.
        if (raw.size != 32) return
        val prior = signingKeys.put(peer, signSpk)
        // A new signing key invalidates prekeys signed under the old one. Re-noting the same key
        // keeps them.
        if (prior != null && prior != signSpk) {
            prekeys.remove(peer)
            signedPrekeys.remove(peer)
        }
    }

    /** The peer's authenticated signing key, if one has been noted. */
    fun authenticatedSigningKey(peer: String): String? = signingKeys[peer]

    fun forgetSigningKey(peer: String) {
        signingKeys.remove(peer)
        prekeys.remove(peer)
        prekeysAt.remove(peer)
        signedPrekeys.remove(peer)
    }

    /** Replaces the peer's prekey batch; an empty list clears it. */
    fun storePrekeys(peer: String, list: List<PrekeyPublic>) {
        if (list.isEmpty()) {
            prekeys.remove(peer); prekeysAt.remove(peer); return
        }
        prekeys[peer] = ArrayDeque<PrekeyPublic>(list)
        prekeysAt[peer] = clock()
    }

    /** Each one-time prekey is one-shot (no reuse/rollback); a batch older than [PREKEY_BATCH_TTL_MS] is treated as stale. */
    fun takePrekey(peer: String): PrekeyPublic? {
        val at = prekeysAt[peer] ?: return null
        // The check is inclusive, so a batch stored at t is stale from t + 900,000 ms on. A stale
        // batch is dropped entirely rather than partly used.
        if (clock() - at >= PREKEY_BATCH_TTL_MS) {
            prekeys.remove(peer); prekeysAt.remove(peer); return null
        }
        // ArrayDeque is not thread-safe, so taking locks the peer's deque; concurrent callers each
        // get a distinct prekey, and an empty deque yields null.
        return prekeys[peer]?.let { q -> synchronized(q) { if (q.isNotEmpty()) q.removeFirst() else null } }
    }

    fun forgetPrekeys(peer: String) {
        prekeys.remove(peer); prekeysAt.remove(peer); signedPrekeys.remove(peer)
        // This counts calls per peer and is not reset by storing new prekeys.
        forgotten.merge(peer, 1) { a, b -> a + b }
    }
    fun prekeysForgotten(peer: String): Int = forgotten[peer] ?: 0

    fun storeSignedPrekey(peer: String, pp: PrekeyPublic) {
        signedPrekeys[peer] = pp to clock()
    }

    fun signedPrekey(peer: String): PrekeyPublic? {
        val (pp, at) = signedPrekeys[peer] ?: return null
        // Expiry is checked on read, so an entry older than 24 hours is removed the first time it
        // is asked for.
        if (clock() - at >= SIGNED_PREKEY_TTL_MS) { signedPrekeys.remove(peer); return null }
        return pp
    }

    // ---- Persistence ----

    /**
     * Capture the pinned-trust material — identity pins and authenticated signing keys. The prekey tables
     * and signed prekeys are not included.
     */
    fun snapshot(): PeerTrustSnapshot = PeerTrustSnapshot(
        identities = identities.toMap(),
        signingKeys = signingKeys.toMap(),
    )

    /**
     * Rehydrate the pinned-trust maps from a [PeerTrustSnapshot]. Uses [putAll], which overwrites any
     * existing entry for a keyed peer but leaves unrelated peers intact, and never clears first.
     * Transient tables (prekeys / prekeysAt / forgotten / signedPrekeys) are left untouched.
     */
    fun restore(snapshot: PeerTrustSnapshot) {
        identities.putAll(snapshot.identities)
        signingKeys.putAll(snapshot.signingKeys)
    }

    private companion object {
        const val PREKEY_BATCH_TTL_MS = 15 * 60_000L
        const val SIGNED_PREKEY_TTL_MS = 24 * 60 * 60_000L
    }
}
