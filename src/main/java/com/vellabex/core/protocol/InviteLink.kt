package com.vellabex.core.protocol

import java.security.MessageDigest
import java.util.Base64

/**
 * An invitation: the server's one-time [code] and, optionally, the inviter's identity
 * [fingerprint] (see [identityFingerprint]) that the invitee checks against the key the server
 * hands out for the new contact.
 *
 * As a [link] it reads `vellabex://invite/<code>` with `?k=<fingerprint>` when there is one; this
 * is what the invite QR shows and what the app opens from outside.
 */
data class InviteLink(val code: String, val fingerprint: String? = null) {
    /** The link form, which [parse] and [recognise] read back. */
    val link: String
        get() = "$PREFIX$code" + (fingerprint?.let { "?k=$it" } ?: "")

    companion object {
        private const val PREFIX = "vellabex://invite/"

        /** A server code: 6 to 64 letters, digits, `-` or `_` (base64url-safe). */
        private val CODE = Regex("[A-Za-z0-9_-]{6,64}")

        /** A fingerprint as [identityFingerprint] writes it: 32 hex digits. */
        private val FINGERPRINT = Regex("[0-9a-fA-F]{32}")

        /**
         * A link anywhere in a text. It must end there (end of text, space or closing
         * punctuation; not `?`), so a link with a malformed `k=` is not taken without its
         * fingerprint.
         */
        private val LINK = Regex(
            "(?i)(?<![\\w+.-])vellabex://invite/(${CODE.pattern})(?:\\?k=(${FINGERPRINT.pattern}))?(?=\$|[\\s.,;:!)\\]>\"'])",
        )

        /**
         * What the user pasted or scanned: a bare code, or a text holding a link. Null when it is
         * neither.
         */
        fun parse(input: String): InviteLink? {
            val text = input.trim()
            if (CODE.matches(text)) return InviteLink(text)
            return recognise(text)
        }

        /**
         * The first invitation link in [text] (an opened URI or shared text); a bare code is not
         * recognised here. Null when there is none.
         */
        fun recognise(text: String): InviteLink? {
            val match = LINK.find(text) ?: return null
            return InviteLink(match.groupValues[1], match.groupValues[2].ifEmpty { null }?.lowercase())
        }
    }
}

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
