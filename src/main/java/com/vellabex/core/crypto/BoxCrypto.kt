package com.vellabex.core.crypto

import com.vellabex.core.truchiJson
import java.io.OutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import kotlinx.serialization.builtins.serializer
import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.modes.ChaCha20Poly1305
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/**
 * Hybrid envelope encryption.
 *
 * v2
 *   * Identity keys are raw 32-byte X25519 values (standard base64). A fresh ephemeral X25519 pair is
 *     generated per message; its public half travels in the envelope as `ek`.
 *   * The content key derives from the X25519 shared secret (BouncyCastle's `X25519Agreement`) via
 *     HKDF-SHA256 bound to the context [CONTENT_CONTEXT] and both public keys.
 *   * Every envelope carries an [Envelope.mac]: HMAC-SHA256 over the envelope fields under a key
 *     derived from an X25519 agreement + [MAC_SALT]. The sender id is inside the MAC, so re-labelling
 *     a message breaks it.
 *   * [Envelope.prekeyId], [Envelope.conversationId], [Envelope.kind], [Envelope.blobId],
 *     [Envelope.sentAt] and [Envelope.pad] are bound into the MAC as well.
 *   * PADDING: [encrypt] pads the plaintext unless told not to, so its length is not exposed.
 */
object BoxCrypto {

    private const val KEY_BYTES = 32
    private const val NONCE_BYTES = 12
    private const val TAG_BYTES = 16

    /** HKDF info for the post-agreement content key. */
    private const val CONTENT_CONTEXT = "vellabex/env/v2/content"

    /** HKDF salt for the authentication key. */
    private const val MAC_SALT = "vellabex/env/v2/mac-salt"

    /** Domain separator for prekey signatures. */
    private const val PREKEY_CONTEXT = "vellabex/prekey/v1"

    /** Domain separator, the first field of every envelope MAC. */
    private const val MAC_CONTEXT = "vellabex/env/v2/mac"

    /** Pad the plaintext to at least this many bytes before encryption. */
    private const val PAD_FLOOR = 32

    /** Chunk size of the streamed seal. */
    private const val STREAM_CHUNK = 64 * 1024

    private val random = SecureRandom()

    /** Standard base64 alphabet, as ASCII bytes. */
    private val ALPHABET: ByteArray =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray(Charsets.UTF_8)

    /** Reverse of [ALPHABET] for ASCII input; -1 for bytes outside it. */
    internal val DECODE: IntArray = IntArray(128) { -1 }.also { table ->
        ALPHABET.forEachIndexed { index, b -> table[b.toInt()] = index }
    }

    /**
     * Generate a fresh X25519 identity keypair, both halves as base64. The private half stays on the
     * device.
     */
    fun generateIdentity(): KeyPair {
        val keys = X25519PrivateKeyParameters(random)
        val public = keys.generatePublicKey().encoded
        return KeyPair(publicKey = b64(public), privateKey = b64(keys.encoded))
    }

    /** Generate a fresh Ed25519 signing keypair, both halves as base64. */
    fun generateSigningIdentity(): KeyPair {
        val keys = Ed25519PrivateKeyParameters(random)
        val public = keys.generatePublicKey().encoded
        return KeyPair(publicKey = b64(public), privateKey = b64(keys.encoded))
    }

    /**
     * Generate a batch of X25519 prekeys with ids `startId until startId + count`.
     *
     * Each prekey is an ordinary X25519 pair, produced by the same path identity generation uses.
     *
     * @param count how many prekeys to mint.
     * @param startId the first id. Ids are dense (`startId + i`).
     */
    fun generatePrekeys(count: Int, startId: Int = 1): List<Prekey> =
        (0 until count).map { i -> Prekey(keyId = startId + i, pair = generateIdentity()) }

    /**
     * Sign a prekey with the account's Ed25519 signing key — detached signature over
     * `[PREKEY_CONTEXT, prekeyId, prekeyPublicKey]`.
     *
     * @param prekeyId the prekey's id.
     * @param prekeyPublicKey the prekey's X25519 public half, base64.
     * @param signingPrivateKey the Ed25519 private half, base64.
     * @return the signature as standard base64.
     */
    fun signPrekey(prekeyId: Int, prekeyPublicKey: String, signingPrivateKey: String): String {
        val signer = Ed25519Signer()
        signer.init(true, Ed25519PrivateKeyParameters(raw32(signingPrivateKey), 0))
        val payload = prekeyPayload(prekeyId, prekeyPublicKey)
        signer.update(payload, 0, payload.size)
        return b64(signer.generateSignature())
    }

    /**
     * Check a prekey signature. Never throws on junk: garbage in the signing key or the signature is
     * simply a failure, the same answer a forgery gets.
     *
     * @param prekeyId the prekey's id.
     * @param prekeyPublicKey the prekey's X25519 public half, base64.
     * @param signatureB64 the prekey signature, base64.
     * @param signingPublicKey the identity's Ed25519 public half, base64.
     */
    fun verifyPrekey(
        prekeyId: Int,
        prekeyPublicKey: String,
        signatureB64: String,
        signingPublicKey: String,
    ): Boolean = try {
        val verifier = Ed25519Signer()
        verifier.init(false, Ed25519PublicKeyParameters(raw32(signingPublicKey), 0))
        val payload = prekeyPayload(prekeyId, prekeyPublicKey)
        verifier.update(payload, 0, payload.size)
        // A signature that is not valid base64 is a plain false, like a forgery.
        verifier.verifySignature(decodeOrNull(signatureB64) ?: return false)
    } catch (_: CryptoException) {
        // a malformed signing key is simply false
        false
    } catch (_: IllegalArgumentException) {
        false
    }

    /**
     * Encrypt plaintext for the recipient whose public key is [recipientKey] and authenticate what
     * was sent.
     *
     * @param privateKey the sender's X25519 private key — used for the MAC.
     * @param senderId the sender's own id — bound into the MAC.
     * @param recipientId the recipient's id — bound into the MAC.
     * @param blobId the attachment blob this message carries, bound into the MAC. Null for plain text.
     * @param kind how the decrypted plaintext is to be read, bound into the MAC.
     * @param prekeyId the recipient's prekey this message was encrypted to, when that is the key used.
     * Bound into the MAC.
     * @param conversationId the conversation this message belongs to. Bound into the MAC.
     * @param peerKey the public key the MAC is computed against. Defaults to [recipientKey].
     * @param padded whether the plaintext is padded before encryption.
     * @param sentAt when the sender stamped the message, epoch millis. Bound into the MAC. Defaults to
     * now.
     */
    fun encrypt(
        plaintext: ByteArray,
        recipientKey: String,
        privateKey: String,
        senderId: String,
        recipientId: String,
        blobId: String? = null,
        kind: String = "text",
        prekeyId: Int? = null,
        conversationId: String? = null,
        peerKey: String? = null,
        padded: Boolean = true,
        sentAt: Long = System.currentTimeMillis(),
    ): Envelope {
        val recipientPublic = raw32(recipientKey)

        // fresh, throwaway sender keypair
        val ephemeral = X25519PrivateKeyParameters(random)
        val ephemeralPublic = ephemeral.generatePublicKey().encoded
        val shared = agree(ephemeral, X25519PublicKeyParameters(recipientPublic, 0))

        // The salt is the ephemeral public key followed by the recipient public key. decrypt must
        // rebuild it in this same order from ek and its own public key.
        val key = contentKey(shared, ephemeralPublic, recipientPublic)
        // only a padded envelope carries the flag
        val padFlag = if (padded) 1 else null
        val nonce = ByteArray(NONCE_BYTES).also(random::nextBytes)

        val sealed = chacha(true, key, nonce, if (padded) pad(plaintext) else plaintext)

        val ek = b64(ephemeralPublic)
        val nonceB64 = b64(nonce)
        // Only the body before the tag is base64-encoded as ciphertext; the tag travels
        // separately. The MAC is computed over these ASCII bytes, which decrypt later reproduces
        // from the string.
        val ciphertextAscii = b64Ascii(sealed, sealed.size - TAG_BYTES)
        // Base64 output is pure ASCII, so ISO-8859-1 maps each byte to one char. Reading the
        // string back as UTF-8 yields the same bytes.
        val ciphertext = String(ciphertextAscii, Charsets.ISO_8859_1)
        val tag = b64(sealed.copyOfRange(sealed.size - TAG_BYTES, sealed.size))
        val mac = authMac(
            privateKey, peerKey ?: recipientKey,
            senderId, recipientId, ek, nonceB64, ciphertextAscii, tag,
            kind, blobId, prekeyId, conversationId, sentAt, padFlag,
        )

        return Envelope(
            v = 2, senderId = senderId, recipientId = recipientId,
            ek = ek, nonce = nonceB64, ciphertext = ciphertext, tag = tag,
            blobId = blobId,
            kind = kind, mac = mac, prekeyId = prekeyId,
            conversationId = conversationId, sentAt = sentAt,
            pad = padFlag,
        )
    }

    /** Encrypt a text string as UTF-8. */
    fun encryptString(
        text: String, recipientKey: String,
        privateKey: String, senderId: String, recipientId: String,
        prekeyId: Int? = null, conversationId: String? = null, peerKey: String? = null,
    ): Envelope = encrypt(
        text.toByteArray(Charsets.UTF_8), recipientKey,
        privateKey, senderId, recipientId,
        prekeyId = prekeyId, conversationId = conversationId, peerKey = peerKey,
    )

    /**
     * Verify the MAC, then decrypt.
     *
     * @param privateKey the local X25519 private key the envelope was encrypted to.
     * @param publicKey the public key the MAC is computed against.
     * @param expectedConversationId the conversation the caller believes this message belongs to. When
     * supplied it must match. Null or empty skips the check.
     * @param peerKey the private key the MAC is computed with, in place of [privateKey].
     */
    fun decrypt(
        envelope: Envelope,
        privateKey: String,
        publicKey: String,
        expectedConversationId: String? = null,
        peerKey: String? = null,
    ): ByteArray {
        if (envelope.v != 2) throw CryptoException(CryptoException.Reason.UNSUPPORTED_VERSION)

        val private = raw32(privateKey)
        val ek = decodeOrNull(envelope.ek) ?: throw CryptoException(CryptoException.Reason.INVALID_KEY)
        val nonce = decodeOrNull(envelope.nonce) ?: throw CryptoException(CryptoException.Reason.INVALID_KEY)
        val ciphertextUtf8 = envelope.ciphertext.toByteArray(Charsets.UTF_8)
        val body = decodeOrNull(ciphertextUtf8) ?: throw CryptoException(CryptoException.Reason.INVALID_KEY)
        val tag = decodeOrNull(envelope.tag) ?: throw CryptoException(CryptoException.Reason.INVALID_KEY)

        // No mac means the envelope is unauthenticated: refuse rather than decrypt unverified.
        val mac = envelope.mac
        if (mac.isNullOrEmpty()) throw CryptoException(CryptoException.Reason.MISSING_MAC)

        // authenticate before any decryption work
        val expected = authMac(
            peerKey ?: privateKey, publicKey,
            envelope.senderId, envelope.recipientId, envelope.ek, envelope.nonce,
            ciphertextUtf8, envelope.tag, envelope.kind, envelope.blobId,
            envelope.prekeyId, envelope.conversationId, envelope.sentAt, envelope.pad,
        )
        if (!constantTimeEqual(mac, expected)) throw CryptoException(CryptoException.Reason.MAC_MISMATCH)

        // a MAC-valid envelope for another conversation must still be rejected
        if (!expectedConversationId.isNullOrEmpty() && (envelope.conversationId.orEmpty() != expectedConversationId)) {
            throw CryptoException(CryptoException.Reason.MAC_MISMATCH)
        }

        // The key size is checked only after the MAC, so a malformed ek surfaces as INVALID_KEY
        // only for an authenticated envelope.
        if (ek.size != KEY_BYTES) throw CryptoException(CryptoException.Reason.INVALID_KEY)
        val ownPrivate = X25519PrivateKeyParameters(private, 0)
        val shared = agree(ownPrivate, X25519PublicKeyParameters(ek, 0))
        // The salt order matches encrypt: the ephemeral key first, then the recipient's public key
        // derived from our private key.
        val key = contentKey(shared, ek, ownPrivate.generatePublicKey().encoded)

        if (nonce.size != NONCE_BYTES || tag.size != TAG_BYTES) {
            throw CryptoException(CryptoException.Reason.DECRYPT_FAILED)
        }
        val plaintext = try {
            chacha(encrypt = false, key, nonce, body, tag)
        } catch (_: InvalidCipherTextException) {
            throw CryptoException(CryptoException.Reason.DECRYPT_FAILED)
        }
        // Whether to unpad depends only on the presence of pad, which the MAC has already covered.
        return if (envelope.pad != null) plaintext.unpad() else plaintext
    }

    /**
     * Verify the MAC of an envelope whose ciphertext is read from a file, and decrypt it.
     *
     * The base64 ciphertext is streamed through the MAC and the decoder chunk by chunk; the plaintext
     * is released only once both the MAC and the AEAD tag check out, and is zeroed otherwise.
     *
     * Parameters are those of [decrypt].
     */
    fun decryptFile(
        file: EnvelopeFile,
        privateKey: String,
        publicKey: String,
        expectedConversationId: String? = null,
        peerKey: String? = null,
    ): Opened {
        val envelope = file.envelope
        if (envelope.v != 2) throw CryptoException(CryptoException.Reason.UNSUPPORTED_VERSION)

        val private = raw32(privateKey)
        val ek = decodeOrNull(envelope.ek) ?: throw invalidKey()
        val nonce = decodeOrNull(envelope.nonce) ?: throw invalidKey()
        if (!file.span.valid) throw invalidKey()
        val tag = decodeOrNull(envelope.tag) ?: throw invalidKey()

        val mac = envelope.mac
        if (mac.isNullOrEmpty()) throw CryptoException(CryptoException.Reason.MISSING_MAC)

        val macStream = MacStream(peerKey ?: privateKey, publicKey)
        for (field in listOf(MAC_CONTEXT, envelope.senderId, envelope.recipientId, envelope.ek, envelope.nonce)) {
            macStream.field(field)
        }
        macStream.begin(file.span.length)

        // a malformed key, nonce or tag still feeds the MAC; it is rejected only after the MAC check
        val wellFormed = ek.size == KEY_BYTES && nonce.size == NONCE_BYTES && tag.size == TAG_BYTES
        val cipher = if (wellFormed) {
            val ownPrivate = X25519PrivateKeyParameters(private, 0)
            val shared = agree(ownPrivate, X25519PublicKeyParameters(ek, 0))
            val key = contentKey(shared, ek, ownPrivate.generatePublicKey().encoded)
            ChaCha20Poly1305().apply { init(false, AEADParameters(KeyParameter(key), 128, nonce)) }
        } else {
            null
        }
        // No plaintext buffer is allocated when there is nothing to decrypt into.
        val decodedLength = if (cipher != null) file.span.decodedLength else 0
        val plaintext = ByteArray(decodedLength)
        var written = 0
        val base64 = Base64In()
        val decryptChunk: (ByteArray, Int) -> Unit = { chunk, n ->
            if (cipher != null) {
                written += cipher.processBytes(chunk, 0, n, plaintext, written)
            }
        }
        file.readCiphertext { chunk, n ->
            macStream.update(chunk, 0, n)
            base64.decode(chunk, n, decryptChunk)
        }
        base64.finish(decryptChunk)

        val decrypted = if (cipher != null) {
            try {
                // ChaCha20Poly1305 in decrypt mode expects the tag right after the ciphertext, so
                // it is fed last, before doFinal.
                written += cipher.processBytes(tag, 0, tag.size, plaintext, written)
                written += cipher.doFinal(plaintext, written)
                // A short or long body against span.decodedLength also counts as a failed
                // decryption.
                written == decodedLength
            } catch (_: InvalidCipherTextException) {
                false
            }
        } else {
            false
        }

        val trailer = listOf(
            envelope.tag,
            envelope.kind ?: "",
            envelope.blobId ?: "",
            envelope.prekeyId?.toString() ?: "",
            envelope.conversationId ?: "",
            envelope.sentAt?.toString() ?: "",
        )
        for (field in trailer) {
            macStream.field(field)
        }
        envelope.pad?.let { macStream.field(it.toString()) }

        // These checks run in the same order as in decrypt: MAC, conversation, key size, then
        // decryption. The first failure wins.
        try {
            if (!constantTimeEqual(mac, macStream.finish())) {
                throw CryptoException(CryptoException.Reason.MAC_MISMATCH)
            }
            if (!expectedConversationId.isNullOrEmpty() && (envelope.conversationId.orEmpty() != expectedConversationId)) {
                throw CryptoException(CryptoException.Reason.MAC_MISMATCH)
            }
            if (ek.size != KEY_BYTES) throw invalidKey()
            if (!wellFormed || !decrypted) throw decryptFailed()
            // The returned buffer still holds the pad bytes; only the reported length excludes
            // them.
            return Opened(plaintext, if (envelope.pad != null) unpaddedLength(plaintext) else decodedLength)
        } catch (e: CryptoException) {
            // Any rejection wipes whatever was decrypted before the exception leaves.
            plaintext.fill(0, 0, decodedLength)
            throw e
        }
    }

    /** Decrypt a text string. Bytes that are not valid UTF-8 fail like a wrong key. */
    fun decryptString(
        envelope: Envelope, privateKey: String, publicKey: String,
        expectedConversationId: String? = null, peerKey: String? = null,
    ): String = strictUtf8(decrypt(envelope, privateKey, publicKey, expectedConversationId, peerKey))
        ?: throw CryptoException(CryptoException.Reason.DECRYPT_FAILED)

    /**
     * Seal the first [length] bytes of [plaintext] and write the whole envelope JSON to [out].
     *
     * The ciphertext goes to [out] as base64 in chunks while the MAC accumulates over it, so the
     * base64 body is never held whole. The plaintext is always padded.
     *
     * @param peerKey the public key the MAC is computed against. Defaults to [recipientKey].
     */
    fun encryptTo(
        plaintext: ByteArray,
        length: Int,
        recipientKey: String,
        privateKey: String,
        senderId: String,
        recipientId: String,
        out: OutputStream,
        kind: String = "text",
        prekeyId: Int? = null,
        conversationId: String? = null,
        peerKey: String? = null,
        sentAt: Long = System.currentTimeMillis(),
    ) {
        // Anything outside 0..plaintext.size throws IllegalArgumentException before any key work.
        require(length >= 0 && length <= plaintext.size)
        val recipientPublic = raw32(recipientKey)
        val ephemeral = X25519PrivateKeyParameters(random)
        val ephemeralPublic = ephemeral.generatePublicKey().encoded
        val shared = agree(ephemeral, X25519PublicKeyParameters(recipientPublic, 0))
        val key = contentKey(shared, ephemeralPublic, recipientPublic)
        val nonce = ByteArray(NONCE_BYTES).also(random::nextBytes)
        val padCount = padCount(length)
        val paddedLength = length.toLong() + padCount
        val ek = b64(ephemeralPublic)
        val nonceB64 = b64(nonce)

        val mac = MacStream(privateKey, peerKey ?: recipientKey)
        for (field in listOf(MAC_CONTEXT, senderId, recipientId, ek, nonceB64)) {
            mac.field(field)
        }
        val base64 = Base64Out(out, mac)
        // the MAC covers the base64 text of the body, tag excluded
        mac.begin(Math.toIntExact((paddedLength + 2L) / 3L * 4L))

        out.write(
            "{\"v\":2,\"senderId\":${jsonString(senderId)},\"recipientId\":${jsonString(recipientId)},"
                .toByteArray(Charsets.UTF_8),
        )
        out.write("\"ek\":\"$ek\",\"nonce\":\"$nonceB64\",\"ciphertext\":\"".toByteArray(Charsets.UTF_8))

        val cipher = ChaCha20Poly1305()
        cipher.init(true, AEADParameters(KeyParameter(key), 128, nonce))
        // room for a chunk plus what the cipher holds back and the tag
        val buffer = ByteArray(STREAM_CHUNK + 128)
        var offset = 0
        // A length of 0 skips the loop, so only padding is encrypted.
        while (offset < length) {
            val n = minOf(STREAM_CHUNK, length - offset)
            base64.write(buffer, cipher.processBytes(plaintext, offset, n, buffer, 0))
            offset += n
        }
        // Each pad byte records the pad count, the same scheme pad() uses, so unpad on the
        // receiving side accepts it.
        val padding = ByteArray(padCount) { padCount.toByte() }
        base64.write(buffer, cipher.processBytes(padding, 0, padCount, buffer, 0))
        val end = cipher.doFinal(buffer, 0)
        // doFinal flushes the remaining ciphertext followed by the 16-byte tag. Only the bytes
        // before tagStart belong to the base64 body.
        val tagStart = end - TAG_BYTES
        base64.write(buffer, tagStart)
        base64.finish()

        val tag = b64(buffer.copyOfRange(tagStart, end))
        // This must list the same fields in the same order as authMac's trailer: tag, kind,
        // blobId, prekeyId, conversationId, sentAt, then pad. blobId is always empty here, and "1"
        // matches the "pad":1 written below.
        val trailer = listOf(
            tag, kind, "", prekeyId?.toString() ?: "", conversationId ?: "", sentAt.toString(), "1",
        )
        for (field in trailer) {
            mac.field(field)
        }
        // mac.finish() must run only after the whole trailer has been fed, which the loop above
        // guarantees.
        val tail = "\",\"tag\":\"$tag\",\"kind\":${jsonString(kind)},\"mac\":\"${mac.finish()}\""
        out.write(tail.toByteArray(Charsets.UTF_8))
        if (prekeyId != null) {
            out.write(",\"prekeyId\":$prekeyId".toByteArray(Charsets.UTF_8))
        }
        if (conversationId != null) {
            out.write(",\"conversationId\":${jsonString(conversationId)}".toByteArray(Charsets.UTF_8))
        }
        out.write(",\"sentAt\":$sentAt,\"pad\":1}".toByteArray(Charsets.UTF_8))
    }

    /** Pad a plaintext before encryption: PKCS#7-style, every pad byte records the pad length. */
    internal fun pad(plaintext: ByteArray): ByteArray {
        val padLength = padCount(plaintext.size)
        val padding = ByteArray(padLength) { padLength.toByte() }
        return plaintext + padding
    }

    /**
     * Strip the padding, or throw.
     *
     * A pad value that cannot describe this buffer means the plaintext is corrupt, and corrupt
     * plaintext must fail the message.
     */
    internal fun ByteArray.unpad(): ByteArray {
        if (isEmpty()) throw decryptFailed()
        // The pad length is read unsigned, so counts from 128 to 255 are not negative.
        val padLength = this[lastIndex].toInt() and 0xff
        if (padLength < 1 || padLength > size) throw decryptFailed()
        // Every pad byte must carry the same value, not just the last one.
        for (i in (size - padLength) until size) {
            if ((this[i].toInt() and 0xff) != padLength) throw decryptFailed()
        }
        return copyOfRange(0, size - padLength)
    }

    /** Like [unpad], but only reports the unpadded length. */
    private fun unpaddedLength(plaintext: ByteArray): Int {
        if (plaintext.isEmpty()) throw decryptFailed()
        val padLength = plaintext[plaintext.lastIndex].toInt() and 0xff
        if (padLength < 1 || padLength > plaintext.size) throw decryptFailed()
        for (i in (plaintext.size - padLength) until plaintext.size) {
            if ((plaintext[i].toInt() and 0xff) != padLength) throw decryptFailed()
        }
        return plaintext.size - padLength
    }

    /** A random pad of 1..255 bytes, raised so that the padded length reaches [PAD_FLOOR]. */
    private fun padCount(length: Int): Int {
        // nextInt(255) + 1 gives 1..255. If that would leave the total under PAD_FLOOR, the count
        // is raised instead. For example, length 5 with a draw of 10 gives 27, which makes the
        // total 32. The result is always at least 1 and fits an unsigned byte, which unpad relies
        // on.
        val count = random.nextInt(255) + 1
        return if (length + count < PAD_FLOOR) PAD_FLOOR - length else count
    }

    private fun invalidKey(): CryptoException = CryptoException(CryptoException.Reason.INVALID_KEY)

    private fun decryptFailed(): CryptoException = CryptoException(CryptoException.Reason.DECRYPT_FAILED)

    private fun raw32(key: String): ByteArray {
        val bytes = decodeOrNull(key) ?: throw invalidKey()
        if (bytes.size != KEY_BYTES) throw invalidKey()
        return bytes
    }

    /**
     * Every shared secret here goes through HKDF before use; the raw agreement is never a key.
     */
    private fun agree(privateKey: X25519PrivateKeyParameters, publicKey: X25519PublicKeyParameters): ByteArray {
        val agreement = X25519Agreement()
        agreement.init(privateKey)
        val shared = ByteArray(agreement.agreementSize)
        try {
            agreement.calculateAgreement(publicKey, shared, 0)
        } catch (_: IllegalStateException) {
            // a degenerate (all-zero) agreement
            throw invalidKey()
        }
        return shared
    }

    private fun hkdf(secret: ByteArray, salt: ByteArray, info: ByteArray): ByteArray {
        val generator = HKDFBytesGenerator(SHA256Digest())
        generator.init(HKDFParameters(secret, salt, info))
        val out = ByteArray(KEY_BYTES)
        generator.generateBytes(out, 0, KEY_BYTES)
        return out
    }

    private fun contentKey(shared: ByteArray, first: ByteArray, second: ByteArray): ByteArray =
        hkdf(shared, first + second, CONTENT_CONTEXT.toByteArray(Charsets.UTF_8))

    private fun chacha(encrypt: Boolean, key: ByteArray, nonce: ByteArray, vararg parts: ByteArray): ByteArray {
        val cipher = ChaCha20Poly1305()
        cipher.init(encrypt, AEADParameters(KeyParameter(key), 128, nonce))
        // When encrypting, the output is the input plus the 16-byte tag. When decrypting, it is
        // the body plus tag minus 16.
        val outputSize = cipher.getOutputSize(parts.sumOf { it.size })
        val out = ByteArray(outputSize)
        var written = 0
        for (part in parts) {
            written += cipher.processBytes(part, 0, part.size, out, written)
        }
        written += cipher.doFinal(out, written)
        // The copy only happens if doFinal wrote less than getOutputSize predicted.
        return if (written == outputSize) out else out.copyOf(written)
    }

    private fun constantTimeEqual(first: String, second: String): Boolean {
        // Input that is not valid base64 on either side compares unequal instead of throwing.
        val a = decodeOrNull(first) ?: return false
        val b = decodeOrNull(second) ?: return false
        return a.size == b.size && MessageDigest.isEqual(a, b)
    }

    private fun authMac(
        privateKey: String,
        peerKey: String,
        senderId: String,
        recipientId: String,
        ek: String,
        nonce: String,
        ciphertext: ByteArray,
        tag: String,
        kind: String?,
        blobId: String?,
        prekeyId: Int?,
        conversationId: String?,
        sentAt: Long?,
        pad: Int?,
    ): String {
        val stream = MacStream(privateKey, peerKey)
        for (field in listOf(MAC_CONTEXT, senderId, recipientId, ek, nonce)) {
            stream.field(field)
        }
        stream.begin(ciphertext.size)
        stream.update(ciphertext, 0, ciphertext.size)
        val trailer = listOf(
            tag,
            kind ?: "",
            blobId ?: "",
            prekeyId?.toString() ?: "",
            conversationId ?: "",
            sentAt?.toString() ?: "",
        )
        for (field in trailer) {
            stream.field(field)
        }
        // A null pad adds no field, while a present pad adds one more length-prefixed field.
        // Padded and unpadded envelopes therefore never share a MAC input.
        if (pad != null) {
            stream.field(pad.toString())
        }
        return stream.finish()
    }

    /**
     * The result includes the surrounding quotes and JSON escapes.
     */
    private fun jsonString(value: String): String = truchiJson.encodeToString(String.serializer(), value)

    /** Each part as a 4-byte big-endian length followed by its bytes. */
    private fun lengthPrefixed(parts: List<ByteArray>): ByteArray {
        var total = 0
        for (part in parts) {
            total += part.size + 4
        }
        val buffer = ByteBuffer.allocate(total)
        for (part in parts) {
            buffer.putInt(part.size)
            buffer.put(part)
        }
        return buffer.array()
    }

    private fun prekeyPayload(prekeyId: Int, prekeyPublicKey: String): ByteArray =
        lengthPrefixed(
            listOf(PREKEY_CONTEXT, prekeyId.toString(), prekeyPublicKey).map { it.toByteArray(Charsets.UTF_8) },
        )

    /** Incremental base64 decoder; '=' is skipped and a partial quad is carried across chunks. */
    class Base64In {
        private var have = 0
        private val quad = IntArray(4)
        private val bytes = ByteArray(49155)

        fun decode(chunk: ByteArray, length: Int, sink: (ByteArray, Int) -> Unit) {
            var out = 0
            for (i in 0 until length) {
                val b = chunk[i]
                if (b != '='.code.toByte()) {
                    // Bytes outside the alphabet map to -1 through DECODE. A non-ASCII byte maps to
                    // -1 as well.
                    quad[have++] = if (b < 0) -1 else DECODE[b.toInt()]
                    if (have == 4) {
                        bytes[out] = (quad[0] shl 2 or (quad[1] ushr 4)).toByte()
                        bytes[out + 1] = (quad[1] shl 4 or (quad[2] ushr 2)).toByte()
                        bytes[out + 2] = (quad[2] shl 6 or quad[3]).toByte()
                        out += 3
                        have = 0
                    }
                }
            }
            // The sink is called at most once per chunk, with every complete quad in that chunk.
            if (out > 0) sink(bytes, out)
        }

        /** Emits the bytes of a trailing partial quad. */
        fun finish(sink: (ByteArray, Int) -> Unit) {
            var out = 0
            // A partial quad of 2 characters yields 1 byte, and 3 characters yield 2 bytes. A
            // single leftover character yields nothing.
            if (have >= 2) {
                bytes[0] = (quad[1] ushr 4 or (quad[0] shl 2)).toByte()
                out = 1
            }
            if (have == 3) {
                bytes[out] = (quad[1] shl 4 or (quad[2] ushr 2)).toByte()
                out++
            }
            have = 0
            if (out > 0) sink(bytes, out)
        }
    }

    /** Incremental base64 encoder writing to [out] and feeding the same text to [mac]. */
    class Base64Out(private val out: OutputStream, private val mac: MacStream) {
        private var carried = 0
        private val carry = ByteArray(3)
        private val text = ByteArray(87736)

        private fun flush(length: Int) {
            if (length == 0) return
            out.write(text, 0, length)
            mac.update(text, 0, length)
        }

        private fun group(b0: Byte, b1: Byte, b2: Byte, at: Int): Int {
            text[at] = ALPHABET[(b0.toInt() and 0xff) ushr 2]
            text[at + 1] = ALPHABET[(b0.toInt() and 3) shl 4 or ((b1.toInt() and 0xff) ushr 4)]
            text[at + 2] = ALPHABET[(b1.toInt() and 0xf) shl 2 or ((b2.toInt() and 0xff) ushr 6)]
            text[at + 3] = ALPHABET[b2.toInt() and 0x3f]
            return at + 4
        }

        /** Writes the carried bytes, padded with '='. */
        fun finish() {
            val length = when (carried) {
                1 -> {
                    val b0 = carry[0]
                    text[0] = ALPHABET[(b0.toInt() and 0xff) ushr 2]
                    text[1] = ALPHABET[(b0.toInt() and 3) shl 4]
                    text[2] = '='.code.toByte()
                    text[3] = '='.code.toByte()
                    4
                }
                2 -> {
                    val b0 = carry[0]
                    val b1 = carry[1]
                    text[0] = ALPHABET[(b0.toInt() and 0xff) ushr 2]
                    text[1] = ALPHABET[(b0.toInt() and 3) shl 4 or ((b1.toInt() and 0xff) ushr 4)]
                    text[2] = ALPHABET[(b1.toInt() and 0xf) shl 2]
                    text[3] = '='.code.toByte()
                    4
                }
                else -> 0
            }
            carried = 0
            flush(length)
        }

        fun write(bytes: ByteArray, length: Int) {
            var i = 0
            var at = 0
            if (carried > 0) {
                // Leftover bytes from the previous call are topped up first, so groups span call
                // boundaries.
                while (carried < 3 && i < length) {
                    carry[carried++] = bytes[i]
                    i++
                }
                // The input was too short to complete the carried group, so nothing is encoded
                // yet.
                if (carried < 3) return
                at = group(carry[0], carry[1], carry[2], 0)
                carried = 0
            }
            while (length - i >= 3) {
                at = group(bytes[i], bytes[i + 1], bytes[i + 2], at)
                i += 3
            }
            while (i < length) {
                carry[carried++] = bytes[i]
                i++
            }
            // Output reaches the stream and the MAC together, so the MAC covers exactly the bytes
            // written.
            flush(at)
        }
    }

    /**
     * HMAC-SHA256 keyed by HKDF over the X25519 agreement of [privateKey] and [publicKey], salted with
     * [MAC_SALT]. Every field is preceded by its 4-byte big-endian length.
     */
    class MacStream(privateKey: String, publicKey: String) {
        private val hmac = HMac(SHA256Digest())
        private val length = ByteBuffer.allocate(4)

        init {
            val privateParams = X25519PrivateKeyParameters(raw32(privateKey), 0)
            val shared = agree(privateParams, X25519PublicKeyParameters(raw32(publicKey), 0))
            // The MAC key uses MAC_SALT and empty info, which keeps it apart from the content key,
            // derived with CONTENT_CONTEXT as info.
            val key = hkdf(shared, MAC_SALT.toByteArray(Charsets.UTF_8), ByteArray(0))
            hmac.init(KeyParameter(key))
        }

        /**
         * This writes only the 4-byte length. The caller must then feed exactly that many bytes
         * with update, or the framing of later fields shifts.
         */
        fun begin(size: Int) {
            length.clear()
            length.putInt(size)
            hmac.update(length.array(), 0, 4)
        }

        fun field(value: String) {
            val bytes = value.toByteArray(Charsets.UTF_8)
            begin(bytes.size)
            update(bytes, 0, bytes.size)
        }

        fun finish(): String {
            val out = ByteArray(hmac.macSize)
            hmac.doFinal(out, 0)
            return b64(out)
        }

        fun update(bytes: ByteArray, offset: Int, length: Int) {
            hmac.update(bytes, offset, length)
        }
    }
}
