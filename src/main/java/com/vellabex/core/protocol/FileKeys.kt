package com.vellabex.core.protocol

import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.ratchet.X25519Pair
import com.vellabex.core.session.SealTarget

/**
 * Key helpers for file transfer.
 */
object FileKeys {
    /** Fresh base64 file key, taken from a newly generated identity. */
    fun newKey(): String = BoxCrypto.generateIdentity().privateKey

    /** Public key for sealing, derived locally from the file key. */
    fun publicKey(fileKey: String): String {
        // Malformed base64 throws IllegalArgumentException here. validOrNull is the non-throwing
        // check.
        val priv = java.util.Base64.getDecoder().decode(fileKey)
        return X25519Pair.fromPrivate(priv).publicKey.b64()
    }

    /** Seal target built from the public half of the file key. */
    fun target(fileKey: String, deviceId: String) = SealTarget(
        publicKey(fileKey),
        null,
        deviceId,
    )

    /** Key remains only if it is a valid 32-byte canonical base64 key. */
    fun validOrNull(candidate: String?): String? {
        if (candidate.isNullOrEmpty()) return null
        return try {
            val bytes = java.util.Base64.getDecoder().decode(candidate)
            // Re-encoding must reproduce the input exactly, so input that decodes but is not in
            // canonical form is rejected, such as a 32-byte key missing its trailing '='.
            candidate.takeIf {
                bytes.size == 32 && java.util.Base64.getEncoder().encodeToString(bytes) == it
            }
        } catch (_: IllegalArgumentException) {
            // Malformed base64 yields null rather than an exception.
            null
        }
    }
}
