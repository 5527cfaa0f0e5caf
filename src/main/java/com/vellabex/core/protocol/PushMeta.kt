package com.vellabex.core.protocol

import com.vellabex.core.truchiJson

import java.security.SecureRandom
import java.util.Base64

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

import org.bouncycastle.crypto.InvalidCipherTextException
import org.bouncycastle.crypto.modes.ChaCha20Poly1305
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.KeyParameter

/**
 * Encrypted push metadata: a flat string map serialized as a JSON object and sealed with
 * ChaCha20-Poly1305 under a 32-byte key given in base64.
 * ```
 * body = base64( nonce12 ‖ ChaCha20-Poly1305(json) )
 * ```
 */
object PushMeta {
    private const val KEY_BYTES = 32
    private const val NONCE_BYTES = 12
    private const val TAG_BYTES = 16 * 1 // the library's fixed 128-bit tag

    /** A fresh random key, base64. */
    fun newKey(random: SecureRandom = SecureRandom()): String =
        Base64.getEncoder().encodeToString(ByteArray(KEY_BYTES).also(random::nextBytes))

    /** Decode a push body; null = missing, malformed or undecryptable. */
    fun open(keyB64: String?, bodyB64: String?): Map<String, String>? {
        if (keyB64.isNullOrEmpty() || bodyB64.isNullOrEmpty()) return null
        // A key that fails base64 decoding or is not exactly 32 bytes gives null, not an
        // exception.
        val key = runCatching { Base64.getDecoder().decode(keyB64) }.getOrNull()
            ?.takeIf { it.size == KEY_BYTES } ?: return null
        val raw = runCatching { Base64.getDecoder().decode(bodyB64) }.getOrNull()
            ?.takeIf { it.size >= NONCE_BYTES + TAG_BYTES } ?: return null
        val cipher = ChaCha20Poly1305()
        return try {
            // 128 is the tag length in bits and matches TAG_BYTES. The first 12 bytes are the
            // nonce that seal prepends.
            cipher.init(false, AEADParameters(KeyParameter(key), 128, raw.copyOfRange(0, NONCE_BYTES)))
            val plain = ByteArray(cipher.getOutputSize(raw.size - NONCE_BYTES))
            val n = cipher.processBytes(raw, NONCE_BYTES, raw.size - NONCE_BYTES, plain, 0)
            // The plaintext is trimmed to what processBytes and doFinal actually wrote. doFinal
            // throws InvalidCipherTextException on a tag mismatch.
            plain.copyOf(n + cipher.doFinal(plain, n))
        } catch (e: InvalidCipherTextException) {
            null // wrong key / tampered — no meta, never a crash
        }
            // Not EVERY JSON value is a string: non-string values are skipped, not fatal.
            ?.let { runCatching { truchiJson.decodeFromString(JsonElement.serializer(), it.decodeToString()).jsonObject }.getOrNull() }
            ?.mapNotNull { (k, v) -> (v as? JsonPrimitive)?.takeIf { it.isString }?.content?.let { k to it } }
            ?.toMap()
    }

    /** Encrypts [fields] as a JSON object under the base64 key; [nonce] defaults to
     *  12 fresh random bytes. */
    fun seal(keyB64: String, fields: Map<String, String>, nonce: ByteArray = ByteArray(NONCE_BYTES).also(SecureRandom()::nextBytes)): String {
        // Unlike open, this has no length check, and a key that is not valid base64 throws instead
        // of returning null.
        val key = Base64.getDecoder().decode(keyB64)
        val plain = truchiJson
            .encodeToString(JsonObject.serializer(), JsonObject(fields.mapValues { JsonPrimitive(it.value) }))
            .toByteArray()
        val cipher = ChaCha20Poly1305()
        // A nonce must not repeat under the same key. A caller-supplied nonce must be 12 bytes, or
        // open will split the body in the wrong place.
        cipher.init(true, AEADParameters(KeyParameter(key), 128, nonce))
        val ct = ByteArray(cipher.getOutputSize(plain.size))
        cipher.doFinal(ct, cipher.processBytes(plain, 0, plain.size, ct, 0))
        // The nonce goes first because open reads the first 12 bytes as the nonce.
        return Base64.getEncoder().encodeToString(nonce + ct)
    }
}
