/*
 * Derives a shared safety number from two decoded keys, formats and compares it, and converts it
 * to and from a scannable link. compute orders the keys, so both parties get the same digits.
 * qrPayload carries only the 60 digits, and parseScanned accepts that link or raw text, returning
 * 60 digits or null.
 */
package com.vellabex.core.protocol

import com.vellabex.core.crypto.decodeOrNull
import java.net.URI
import java.security.MessageDigest

object SafetyNumber {

    /** Número de seguridad de dos claves: 12 grupos de 5 dígitos, 4 grupos por línea. */
    fun compute(idA: String, idB: String): String? {
        val keyA = decodeOrNull(idA) ?: return null
        val keyB = decodeOrNull(idB) ?: return null
        // Unsigned ordering makes compute(a, b) equal compute(b, a).
        val ordered = if (precedes(keyA, keyB)) keyA + keyB else keyB + keyA
        val digest = MessageDigest.getInstance("SHA-256").digest(ordered)
        // Each group joins bytes 2i, 2i+1 and 2i+17 (mod 32) into a 24-bit value, then keeps it
        // mod 100000. For i = 11, the third index is 39 % 32 = 7.
        val groups = (0 until 12).map { i ->
            val v = (
                ((digest[(i * 2) % digest.size].toLong() and 0xffL) shl 16) or
                    ((digest[(i * 2 + 1) % digest.size].toLong() and 0xffL) shl 8) or
                    (digest[(i * 2 + 17) % digest.size].toLong() and 0xffL)
                ) % 100_000
            "%05d".format(v)
        }
        // The 12 groups in chunks of 4 give three lines.
        return groups
            .chunked(4)
            .joinToString("\n") { it.joinToString(" ") }
    }

    /** Número compacto de una línea. */
    fun compact(safetyNumber: String): String = safetyNumber.replace("\n", " ")

    fun digitsOnly(value: String): String = value.filter { it in '0'..'9' }

    /** Compara dos números de seguridad ignorando separadores (espacios / líneas). */
    fun matches(a: String, b: String): Boolean = digitsOnly(a) == digitsOnly(b)

    private const val SCHEME = "vellabex"

    fun qrPayload(safetyNumber: String): String = "$SCHEME://sn/${digitsOnly(safetyNumber)}"

    /** Acepta texto crudo o el enlace generado por [qrPayload]. */
    fun parseScanned(raw: String): String? {
        val trimmed = raw.trim()
        val uri = runCatching { URI(trimmed) }.getOrNull()
        if (uri?.scheme?.lowercase() == SCHEME) {
            val path = uri.rawPath.orEmpty()
            val host = uri.host?.lowercase()
            // Host "sn" is the qrPayload form; other links are searched for an "sn" path segment.
            if (host == "sn") return digitsOnly(path).takeIf { it.length == 60 }
            val parts = path.split('/').filter { it.isNotEmpty() }
            val idx = parts.indexOfFirst { it.lowercase() == "sn" }
            if (idx >= 0 && idx + 1 < parts.size) {
                return digitsOnly(parts[idx + 1]).takeIf { it.length == 60 }
            }
        }
        // Non-links, and links without a usable sn part, are read as plain digits.
        return digitsOnly(trimmed).takeIf { it.length == 60 }
    }

    /** Orden lexicográfico de las claves, byte a byte sin signo. */
    private fun precedes(a: ByteArray, b: ByteArray): Boolean {
        for (i in 0 until minOf(a.size, b.size)) {
            val x = a[i].toInt() and 0xff
            val y = b[i].toInt() and 0xff
            if (x != y) return x < y
        }
        // When one key is a prefix of the other, the shorter one comes first.
        return a.size < b.size
    }
}
