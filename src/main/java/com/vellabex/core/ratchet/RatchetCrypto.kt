/*
 * Provides X25519 key agreement, HMAC-SHA256 and HKDF-SHA256 derivations, ChaCha20-Poly1305
 * encryption and length padding for the ratchet, and holds no state beyond constants. A dh output
 * and the current root key go through kdfRk to give two new 32-byte keys. kdfCk advances a chain
 * key and yields a per-message secret, which messageKey expands into a cipher key and nonce for
 * seal and open. Callers pad plaintext before seal and unpad it after open. Bad keys, failed
 * authentication and malformed padding all raise cannotDecrypt.
 */
package com.vellabex.core.ratchet

import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.modes.ChaCha20Poly1305
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters

object RatchetCrypto {
    private const val TAG_BYTES = 16
    /**
     * This is the smallest padded length, and shorter plaintexts are padded up to it.
     */
    private const val PAD_FLOOR = 32
    private val ROOT_INFO = utf8("vellabex/v3/raiz")
    private val MESSAGE_INFO = utf8("vellabex/v3/mensaje")
    private val START_INFO = utf8("vellabex/v3/arranque")
    private val Z32 = ByteArray(32)

    class ChainStep(val next: ByteArray, val messageKey: ByteArray)
    class MessageKey(val key: ByteArray, val nonce: ByteArray)

    fun dh(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        // Both sizes are checked before Bouncy Castle reads 32 bytes at offset 0 from each array.
        if (privateKey.size != 32 || publicKey.size != 32) throw cannotDecrypt()
        val output = ByteArray(32)
        try {
            X25519Agreement().apply {
                init(X25519PrivateKeyParameters(privateKey, 0))
                calculateAgreement(X25519PublicKeyParameters(publicKey, 0), output, 0)
            }
        } catch (_: IllegalStateException) {
            throw cannotDecrypt()
        }
        // An all-zero shared secret means a low-order public key.
        if (output.fold(0) { acc, b -> acc or b.toInt() } == 0) throw cannotDecrypt()
        return output
    }

    fun publicKey(privateKey: ByteArray): ByteArray =
        X25519PrivateKeyParameters(privateKey, 0).generatePublicKey().encoded

    /**
     * Both outputs are HMACs of the same chain key over different single bytes: 0x02 gives the
     * next chain key and 0x01 gives the message secret.
     */
    fun kdfCk(chainKey: ByteArray): ChainStep =
        ChainStep(hmac(chainKey, byteArrayOf(0x02)), hmac(chainKey, byteArrayOf(0x01)))

    fun kdfRk(rootKey: ByteArray, dhOutput: ByteArray): Pair<ByteArray, ByteArray> {
        val result = hkdf(dhOutput, rootKey, ROOT_INFO, 64)
        // The 64 HKDF bytes, with the dh output as input key and the root key as salt, are split
        // into two 32-byte copies before the temporary buffer is zeroed.
        return (result.copyOfRange(0, 32) to result.copyOfRange(32, 64)).also {
            result.fill(0)
        }
    }

    fun messageKey(messageKey: ByteArray): MessageKey {
        // The first 32 of the 44 bytes form the ChaCha20-Poly1305 key and the last 12 form the
        // nonce.
        val result = hkdf(messageKey, Z32, MESSAGE_INFO, 44)
        return MessageKey(result.copyOfRange(0, 32), result.copyOfRange(32, 44)).also {
            result.fill(0)
        }
    }

    fun seal(key: ByteArray, nonce: ByteArray, aad: ByteArray, plaintext: ByteArray): ByteArray {
        val cipher = ChaCha20Poly1305().apply {
            init(true, AEADParameters(KeyParameter(key), TAG_BYTES * 8, nonce, aad))
        }
        // The output size covers the plaintext plus the 16-byte tag, and the copy below happens
        // only if fewer bytes were written.
        val output = ByteArray(cipher.getOutputSize(plaintext.size))
        val written = cipher.processBytes(plaintext, 0, plaintext.size, output, 0)
        val total = written + cipher.doFinal(output, written)
        return if (total == output.size) output else output.copyOf(total)
    }

    fun open(key: ByteArray, nonce: ByteArray, aad: ByteArray, ciphertext: ByteArray): ByteArray {
        // Input shorter than the tag cannot carry one, so it fails before any cipher work.
        if (ciphertext.size < TAG_BYTES) throw cannotDecrypt()
        val cipher = ChaCha20Poly1305().apply {
            init(false, AEADParameters(KeyParameter(key), TAG_BYTES * 8, nonce, aad))
        }
        val output = ByteArray(cipher.getOutputSize(ciphertext.size))
        try {
            val written = cipher.processBytes(ciphertext, 0, ciphertext.size, output, 0)
            val total = written + cipher.doFinal(output, written)
            return if (total == output.size) output else output.copyOf(total)
        } catch (_: InvalidCipherTextException) {
            // Whatever was written to output is wiped before the error is raised.
            output.fill(0)
            throw cannotDecrypt()
        }
    }

    // Appends 1..255 bytes, each holding the pad length, with at least PAD_FLOOR bytes in total.
    fun pad(plaintext: ByteArray, draw: Int): ByteArray {
        // For example, a draw of 300 gives one = 46. A 10-byte plaintext with a draw of 3 gets one
        // = 4, but 14 < 32, so size becomes 22 and the result is 32 bytes ending in 22 bytes of
        // value 22.
        val one = (draw % 255) + 1
        val size = if (plaintext.size + one < PAD_FLOOR) PAD_FLOOR - plaintext.size else one
        return plaintext + ByteArray(size) { size.toByte() }
    }

    fun unpad(padded: ByteArray): ByteArray {
        if (padded.isEmpty()) throw cannotDecrypt()
        // The last byte gives the pad length. A length of zero or one beyond the array size is
        // rejected, and every pad byte must equal it.
        val size = padded.last().toInt() and 0xff
        if (size == 0 || size > padded.size) throw cannotDecrypt()
        for (index in padded.size - size until padded.size) {
            if (padded[index].toInt() and 0xff != size) throw cannotDecrypt()
        }
        return padded.copyOfRange(0, padded.size - size)
    }

    fun startSecret(parts: List<ByteArray>): ByteArray {
        // A fixed block of 32 0xFF bytes precedes the parts, which are joined without length
        // prefixes before a single HKDF call, and the joined material is zeroed afterwards.
        val material = lengthless(listOf(ByteArray(32) { 0xff.toByte() }) + parts)
        return hkdf(material, Z32, START_INFO, 32).also { material.fill(0) }
    }

    fun hmac(key: ByteArray, data: ByteArray): ByteArray {
        val mac = HMac(SHA256Digest()).apply { init(KeyParameter(key)) }
        mac.update(data, 0, data.size)
        return ByteArray(mac.macSize).also { mac.doFinal(it, 0) }
    }

    fun hkdf(ikm: ByteArray, salt: ByteArray, info: ByteArray, length: Int): ByteArray {
        val hkdf = HKDFBytesGenerator(SHA256Digest())
        hkdf.init(HKDFParameters(ikm, salt, info))
        return ByteArray(length).also { hkdf.generateBytes(it, 0, it.size) }
    }

    /**
     * This is plain concatenation, unlike lengthPrefixed, so different splits of the same bytes
     * give identical output.
     */
    private fun lengthless(values: List<ByteArray>): ByteArray {
        val output = ByteArray(values.sumOf { it.size })
        var offset = 0
        for (value in values) {
            value.copyInto(output, offset)
            offset += value.size
        }
        return output
    }
}
