package com.vellabex.core.session

import com.vellabex.core.api.PrekeyPublic
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.crypto.EnvelopeFile
import com.vellabex.core.crypto.KeyPair
import com.vellabex.core.crypto.Opened
import com.vellabex.core.crypto.Prekey
import com.vellabex.core.ratchet.KemPrekeySignature
import com.vellabex.core.ratchet.MlKem768
import com.vellabex.core.ratchet.RatchetPrekeys
import com.vellabex.core.ratchet.X25519Pair
import java.io.IOException
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * This device's key material: the identity and signing key pairs and the
 * prekeys it holds.
 */
class LocalKeys(
    /** Identity key pair: opens incoming envelopes. */
    val identity: KeyPair,
    /** Signing key pair: signs prekeys and KEM prekeys. */
    val signing: KeyPair,
    prekeys: Collection<Prekey> = emptyList(),
) {
    /** Held prekeys by key id. */
    private val prekeys = ConcurrentHashMap<Int, Prekey>()

    /** Highest key id ever held, so ids are not reused after a prekey is forgotten. */
    private val highestId = AtomicInteger(prekeys.maxOfOrNull { it.keyId } ?: 0)

    /**
     * The highestId initializer reads the constructor parameter, not the map. So the counter is
     * already set before this block fills the map.
     */
    init {
        // With duplicate keyIds, the later prekey in iteration order replaces the earlier one.
        prekeys.forEach { this.prekeys[it.keyId] = it }
    }

    /** Adds prekeys to the pool, advancing the highest-id counter. */
    fun addPrekeys(prekeys: Collection<Prekey>) {
        // A prekey whose keyId is already held replaces the existing entry.
        for (key in prekeys) {
            this.prekeys[key.keyId] = key
            // The counter only moves up. With 7 as the highest, adding ids 3 and 12 leaves 12, so
            // nextPrekeyId is 13. accumulateAndGet keeps concurrent adds from losing a larger id.
            highestId.accumulateAndGet(key.keyId) { acc, id -> maxOf(acc, id) }
        }
    }

    /** Every held prekey, ascending by id. */
    fun allPrekeys(): List<Prekey> = prekeys.values.sortedBy { it.keyId }

    /** Removes a held prekey. True when it was held. */
    fun forgetPrekey(id: Int): Boolean = prekeys.remove(id) != null

    /**
     * A keyId fresh for minting: one above the highest ever held, so an id
     * that was forgotten is never reused.
     */
    val nextPrekeyId: Int
        get() = maxOf(highestId.get(), prekeys.keys.maxOrNull() ?: 0) + 1

    /** The held prekey with [id], or null. */
    fun prekey(id: Int): Prekey? = prekeys[id]

    /**
     * The public ML-KEM prekey of [of] with its signature, both Base64;
     * null when it has no KEM seed.
     */
    fun kemPrekey(of: Prekey): PrekeyPublic? = of.kemSeed?.decode()?.let { seed ->
        val pub = Base64.getEncoder().encodeToString(MlKem768.publicKey(seed))
        // The signature covers the keyId and the Base64 text of the public key, not its raw bytes.
        // The signing private key is decoded from Base64 here, and a malformed value throws.
        PrekeyPublic(
            of.keyId,
            pub,
            Base64.getEncoder().encodeToString(signing.privateKey.decode().let { KemPrekeySignature.sign(it, of.keyId, pub) }),
        )
    }

    /**
     * The public halves of [prekeys], each signed with the signing key;
     * by default every held prekey, ascending by id.
     */
    fun signed(prekeys: Collection<Prekey> = this.prekeys.values.sortedBy { it.keyId }): List<PrekeyPublic> = prekeys
        .map { key ->
            PrekeyPublic(
                key.keyId,
                key.pair.publicKey,
                BoxCrypto.signPrekey(key.keyId, key.pair.publicKey, signing.privateKey),
            )
        }

    /**
     * Ratchet prekey lookups over the held prekeys: ids in [signedIds] serve
     * as signed prekeys and KEM seeds (64 bytes only), all others as
     * one-time prekeys.
     */
    fun ratchetPrekeys(signedIds: Set<Int>): RatchetPrekeys = object : RatchetPrekeys {
        // An id counts as a signed prekey or a one-time prekey, never both. An undecodable private
        // key yields null, the same as an absent one.
        override fun signedPrekey(id: Int): X25519Pair? =
            this@LocalKeys.prekeys[id]?.takeIf { id in signedIds }?.let { pair(it) }
        override fun oneTimePrekey(id: Int): X25519Pair? =
            this@LocalKeys.prekeys[id]?.takeIf { id !in signedIds }?.let { pair(it) }
        // Seeds of any other length yield null, as if no KEM seed were held.
        override fun kemPrekeySeed(id: Int): ByteArray? =
            this@LocalKeys.prekeys[id]?.takeIf { id in signedIds }?.kemSeed?.decode()?.takeIf { it.size == 64 }
    }

    /** Whether [id] names the identity key, a held prekey, or an absent one. */
    fun keyState(id: Int?): DecryptDiagnostics.KeyState =
        if (id == null) DecryptDiagnostics.KeyState.IDENTITY
        else if (prekeys.containsKey(id)) DecryptDiagnostics.KeyState.HELD
        else DecryptDiagnostics.KeyState.ABSENT

    /**
     * Opens an incoming envelope: against the sealed-to prekey private when
     * the envelope names one, else against the identity key.
     */
    @Throws(CryptoException::class)
    fun open(envelope: Envelope, aad: String, addressingKey: String?): ByteArray =
        BoxCrypto.decrypt(envelope, sealedTo(envelope.prekeyId), aad, addressingKey, identity.privateKey)

    /** Opens an attachment envelope; [cheap] is the key used when the envelope names no prekey. */
    @Throws(CryptoException::class, IOException::class)
    fun openFile(
        file: EnvelopeFile,
        aad: String,
        addressingKey: String?,
        cheap: String? = null,
    ): Opened = BoxCrypto.decryptFile(
        file,
        fileTarget(file.envelope, cheap),
        aad,
        addressingKey,
        identity.privateKey,
    )

    /** Opens an envelope; [cheap] is the key used when the envelope names no prekey. */
    @Throws(CryptoException::class)
    fun open(
        envelope: Envelope,
        aad: String,
        addressingKey: String?,
        cheap: String?,
    ): ByteArray = BoxCrypto.decrypt(envelope, fileTarget(envelope, cheap), aad, addressingKey, identity.privateKey)

    /**
     * cheap applies only when the envelope names no prekey. A named prekey always takes
     * precedence.
     */
    @Throws(CryptoException::class)
    private fun fileTarget(envelope: Envelope, cheap: String?): String =
        if (cheap != null && envelope.prekeyId == null) cheap else sealedTo(envelope.prekeyId)

    @Throws(CryptoException::class)
    private fun sealedTo(prekeyId: Int?): String {
        // An envelope that names no prekey is opened with the identity key.
        if (prekeyId == null) return identity.privateKey
        // A named prekey that is not held throws MISSING_PREKEY. It never falls back to the
        // identity key.
        return prekeys[prekeyId]?.pair?.privateKey ?: throw CryptoException(CryptoException.Reason.MISSING_PREKEY)
    }

    companion object {
        /** Mints a fresh identity, signing identity and [prekeyCount] prekeys. */
        fun generate(prekeyCount: Int = 20): LocalKeys = LocalKeys(
            identity = BoxCrypto.generateIdentity(),
            signing = BoxCrypto.generateSigningIdentity(),
            prekeys = BoxCrypto.generatePrekeys(prekeyCount),
        )

        /**
         * Any failure to decode or rebuild the key becomes null, so callers see it as not held.
         */
        private fun pair(prekey: Prekey): X25519Pair? =
            runCatching { X25519Pair.fromPrivate(prekey.pair.privateKey.decode()) }.getOrNull()

        /**
         * Malformed Base64 throws IllegalArgumentException. Callers other than pair do not catch
         * it.
         */
        private fun String.decode(): ByteArray = Base64.getDecoder().decode(this)
    }
}
