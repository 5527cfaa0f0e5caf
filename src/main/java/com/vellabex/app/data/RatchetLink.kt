package com.vellabex.app.data

import android.content.Context
import android.util.Log
import com.vellabex.core.api.ApiClient
import com.vellabex.core.api.DeviceKeysResponse
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.crypto.PeerPayload
import com.vellabex.core.ratchet.Bytes
import com.vellabex.core.ratchet.OutgoingMessage
import com.vellabex.core.ratchet.PeerBundle
import com.vellabex.core.ratchet.RatchetContext
import com.vellabex.core.ratchet.RatchetCourier
import com.vellabex.core.ratchet.RatchetEnvelope
import com.vellabex.core.ratchet.RatchetError
import com.vellabex.core.ratchet.RatchetPolicy
import com.vellabex.core.ratchet.RatchetPrekeys
import com.vellabex.core.ratchet.RatchetStore
import com.vellabex.core.ratchet.X25519Pair
import com.vellabex.core.session.DecryptDiagnostics
import com.vellabex.core.session.IdentityChangedException
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.PeerTrust
import com.vellabex.core.session.SealTarget
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Base64

/**
 * The v3 Double Ratchet path. It owns the per-peer sessions in [RatchetCourier]
 * and fetches peer bundles through the API.
 */
class RatchetLink(
    context: Context,
    private val api: ApiClient,
    private val trust: PeerTrust,
    private val selfId: () -> String?,
    private val keys: () -> LocalKeys?,
) {
    private val files = SecureFiles(File(context.filesDir, "secure/ratchet"))

    val courier = RatchetCourier(
        RatchetStore(object : RatchetStore.Vault {
            // Every store key passes through fileName before it reaches the files.
            override fun read(key: String) = files.read(fileName(key))
            override fun write(key: String, bytes: ByteArray) = files.write(fileName(key), bytes)
            override fun delete(key: String) = files.delete(fileName(key))
            override fun deleteAll() = files.deleteAll()
        }),
    )

    /** Supplies the signed prekey ids passed to [LocalKeys.ratchetPrekeys]. */
    @Volatile
    var signedIds: () -> Set<Int> = { emptySet() }

    /** The ratchet context for a peer, or null when the local identity is missing or unreadable. */
    private fun context(peerId: String, peerIdentity: String): RatchetContext? {
        val self = selfId() ?: return null
        val local = keys() ?: return null
        return try {
            // Any failure decoding the local private key or the 32-byte peer identity returns
            // null, which callers treat as missing context.
            val privateKey = X25519Pair.fromPrivate(Base64.getDecoder().decode(local.identity.privateKey))
            RatchetContext(self, peerId, privateKey, Bytes.fromB64(peerIdentity, 32))
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Fetches and verifies a peer's ratchet bundle. The signing key is taken
     * from the pin already held for the peer, never from the response.
     *
     * Returns null when we hold no pin or the response's signing key differs
     * from it.
     */
    private suspend fun fetchKeys(peerId: String, peerIdentity: String): PeerBundle? {
        // With no pin, nothing is fetched from the network.
        val pin = trust.authenticatedSigningKey(peerId) ?: return null
        // A response whose identity key differs from the expected one is an identity change.
        val response = api.deviceKeys(peerId, want = 1)
        if (response.identityPublicKey != peerIdentity) {
            throw IdentityChangedException(peerId)
        }
        // The identity check above runs first, so a changed identity throws even when the signing
        // key also differs. A signing key that differs from the pin only yields null.
        if (response.signingPublicKey != pin) return null
        // Only a signed prekey that verifies against the pinned signing key is stored.
        response.signedPrekey?.takeIf {
            // A prekey that fails verification is dropped silently. The bundle is still built
            // below.
            BoxCrypto.verifyPrekey(it.keyId, it.publicKey, it.signature, pin)
        }?.let { trust.storeSignedPrekey(peerId, it) }
        learnFromKeys(peerId, response, pin)
        return RatchetPolicy.verifiedBundle(response, pin)
    }

    /**
     * Callers reach this only after context() returned non-null, which required keys() to be
     * non-null.
     */
    private fun prekeys(): RatchetPrekeys =
        requireNotNull(keys()).ratchetPrekeys(signedIds())

    /** The seal target for a call, from the cached record and the stored signed prekey. */
    fun callTarget(peerId: String, peerIdentity: String): SealTarget =
        RatchetPolicy.callTarget(peerIdentity, courier.peek(peerId), trust.signedPrekey(peerId))

    /** Commits an opened ratchet message and logs it. */
    suspend fun commit(
        peerId: String,
        peerIdentity: String,
        envelope: RatchetEnvelope,
        opened: RatchetCourier.Opened,
        tag: String,
    ) {
        // Without local context, the opened message is not committed and nothing is logged.
        val ctx = context(peerId, peerIdentity) ?: return
        courier.commit(peerId, ctx, envelope, prekeys(), opened)
        log("v3-open", if (envelope.init != null) "init" else null, tag)
    }

    /**
     * Reads the KEM prekey on a fetched device record and, when it is valid
     * for the signing key, marks the peer as v3.
     */
    suspend fun learnFromKeys(peerId: String, response: DeviceKeysResponse, signingKey: String) {
        if (!RatchetPolicy.kemPrekeyValid(response.kemPrekey, signingKey)) return
        // The event is logged only when markV3 returns true.
        if (courier.markV3(peerId))
            log("v3-peer", "kem")
    }

    /**
     * Reads the peer-version field declared in a decrypted [payload] and notes
     * it on the peer's record.
     */
    suspend fun learnFromPayload(peerId: String, payload: ByteArray) {
        val pv = PeerPayload.INSTANCE.declaredVersion(payload) ?: return
        val noted = courier.noteVersion(peerId, pv)
        // The two flags are checked separately, so one payload can log both events.
        if (noted.newV3) log("v3-peer", "pv")
        if (noted.newPv) log("pv-peer", pv.toString())
    }

    fun log(event: String, kind: String? = null, extra: String? = null) {
        Log.i("TruchiDecrypt", DecryptDiagnostics.ratchet(event, kind, extra))
    }

    /** Opens an inbound v3 envelope. */
    suspend fun open(peerId: String, peerIdentity: String, envelope: RatchetEnvelope): RatchetCourier.OpenOutcome {
        // Missing local context is reported as an ordinary decrypt failure, not as an exception.
        val ctx = context(peerId, peerIdentity)
            ?: return RatchetCourier.OpenOutcome.Failed(RatchetError.CANNOT_DECRYPT)
        return courier.open(peerId, ctx, envelope, prekeys())
    }

    /** The peer version from the cached record, or null when there is none. */
    fun peekPeerVersion(peerId: String): Int? = courier.peek(peerId)?.pv

    /** The peer version from the loaded record. */
    suspend fun peerVersion(peerId: String): Int? = courier.record(peerId).pv

    suspend fun refreshSignedPrekey(peerId: String, peerIdentity: String) =
        try { fetchKeys(peerId, peerIdentity); Unit } catch (e: Throwable) { }

    /**
     * Asks a peer to open a fresh session with us. Returns whether the courier
     * reported a request.
     */
    suspend fun requestReset(peerId: String): Boolean =
        courier.requestReset(peerId).let { sent ->
            log("v3-reset", when (sent) {
                null -> "recent"
                1 -> "now"
                else -> "again$sent"
            })
            // Both "now" and "againN" count as a request. A null count means nothing was reported,
            // and it is logged as "recent".
            sent != null
        }

    /** What [seal] left us with. */
    sealed interface Seal {
        class Sealed(val envelope: Envelope, val started: Boolean) : Seal
        /** No local context or no bundle: the send must wait. */
        class Pending(val keysMissing: Boolean) : Seal
        /** The send was attempted while offline. */
        data object Offline : Seal
        /** The record does not call for v3 on this send. */
        data object NotV3 : Seal
    }

    /**
     * Seals a v3 outgoing body, fetching the peer's bundle when the courier
     * needs one.
     */
    @Throws(IdentityChangedException::class)
    suspend fun seal(
        senderId: String,
        peerId: String,
        peerIdentity: String,
        body: ByteArray,
        deviceId: String,
        tag: String?,
        strict: Boolean,
        online: Boolean,
    ): Seal {
        val recordBefore = courier.record(peerId)
        if (!RatchetPolicy.sealsV3(recordBefore, deviceId, strict)) return Seal.NotV3
        // Pinning runs after the NotV3 check, so sends that do not use v3 never pin. It runs
        // before the online check, so an identity change is raised even when offline.
        if (!trust.pinIdentity(peerId, peerIdentity)) throw IdentityChangedException(peerId)
        if (!online) return Seal.Offline
        val local = context(peerId, peerIdentity)
            ?: return Seal.Pending(keysMissing = false)
        val message = OutgoingMessage(senderId, deviceId, System.currentTimeMillis(), body, tag)
        var keysMissing = false
        val outcome = courier.seal(peerId, local, message) {
            try {
                // keysMissing becomes true only when fetchKeys returns null (no pin or a
                // signing-key mismatch). An IOException leaves it false, so the log tells
                // "no-keys" apart from "no-bundle". IdentityChangedException is not caught here
                // and leaves seal.
                fetchKeys(peerId, peerIdentity).also { keysMissing = it == null }
            } catch (_: IOException) {
                null
            }
        }
        return when (outcome) {
            RatchetCourier.SealOutcome.NoBundle -> {
                log("v3-fail", if (keysMissing) "no-keys" else "no-bundle")
                Seal.Pending(keysMissing)
            }
            is RatchetCourier.SealOutcome.Sealed -> {
                // started is true when this seal began the session. It is logged and passed on to
                // the caller.
                if (outcome.started) log("v3-start")
                Seal.Sealed(Envelope.carrying(outcome.envelope), outcome.started)
            }
        }
    }

    /** Whether a v3 peer still lacks a stored signed prekey. */
    fun wantsSignedPrekey(peerId: String): Boolean =
        courier.peek(peerId)?.let { it.v3 && trust.signedPrekey(peerId) == null } ?: false

    private companion object {
        // Keys that are safe file names are used as they are; any other key is hashed.
        val SAFE = Regex("[A-Za-z0-9_-]{1,100}")
        /**
         * Safe keys map directly, as "abc" becomes "abc.bin". Any other key, such as one
         * containing '/' or longer than 100 characters, becomes 64 hex digits of its UTF-8 SHA-256
         * plus ".bin". This keeps path separators out of file names.
         */
        fun fileName(key: String): String =
            if (SAFE.matches(key)) "$key.bin"
            else MessageDigest.getInstance("SHA-256")
                .digest(key.toByteArray())
                .joinToString("") { "%02x".format(it) } + ".bin"
    }
}
