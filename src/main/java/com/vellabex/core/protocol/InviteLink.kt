package com.vellabex.core.protocol

import java.security.MessageDigest
import java.util.Base64

/**
 * Fingerprint (lowercase hex, no separators) of an identity key in Base64:
 * the first 16 bytes of SHA-256 over the raw 32-byte key.
 * `null` if it isn't a valid 32-byte key.
 */
fun identityFingerprint(key: String): String? {
    // The basic decoder rejects the URL-safe alphabet and line breaks, which yields null.
    val raw = runCatching { Base64.getDecoder().decode(key) }.getOrNull()
    if (raw == null || raw.size != 32) return null
    val d = MessageDigest.getInstance("SHA-256").digest(raw)
    // 16 bytes give 32 hex characters. A negative byte prints as its unsigned value, so -1 becomes
    // "ff".
    return d.take(16).joinToString("") { "%02x".format(it) }
}
