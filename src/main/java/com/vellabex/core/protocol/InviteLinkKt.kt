package com.vellabex.core.protocol

import java.security.MessageDigest
import java.util.Base64

/**
 * Huella corta de una identidad para el enlace de invitación: Base64 → 32 bytes
 * crudos → SHA-256 → 16 primeros bytes en hex. Null si la clave no es válida.
 */
fun identityFingerprint(identityKey: String): String? {
    // Invalid Base64 or a length other than 32 bytes yields null, so the link is built without
    // `k=`.
    val raw = runCatching { Base64.getDecoder().decode(identityKey) }.getOrNull()
    if (raw == null || raw.size != 32) return null
    val digest = MessageDigest.getInstance("SHA-256").digest(raw)
    // Each byte formats as two unsigned hex digits, so 16 bytes give the 32 characters that
    // FINGERPRINT expects.
    return digest.take(16).joinToString("") { "%02x".format(it) }
}
