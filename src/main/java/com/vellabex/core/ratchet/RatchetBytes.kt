/*
 * Small byte helpers for the ratchet: drawing an exact number of random bytes, strict Base64 and
 * UTF-8 conversion, length-prefixed concatenation and unsigned byte ordering. Decoding and
 * encoding failures surface as the same cannotDecrypt exception, and the extension functions near
 * the end only forward to the top-level forms.
 */
package com.vellabex.core.ratchet

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import java.util.Base64

import kotlin.text.Charsets

fun exactly(random: RatchetRandom, count: Int): ByteArray {
    val bytes = random.take(count)
    // A result of the wrong length is rejected, not trimmed or padded.
    if (bytes.size != count) throw IllegalArgumentException("el aleatorio no dio $count bytes")
    return bytes
}

fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

fun unb64(text: String, expectedSize: Int? = null): ByteArray {
    val bytes = try {
        Base64.getDecoder().decode(text)
    } catch (_: IllegalArgumentException) {
        throw cannotDecrypt()
    }
    // Only canonical encodings are accepted.
    if (b64(bytes) != text) throw cannotDecrypt()
    if (expectedSize != null && bytes.size != expectedSize) throw cannotDecrypt()
    return bytes
}

fun lengthPrefixed(values: List<ByteArray>): ByteArray {
    // Each value becomes a 4-byte big-endian length followed by its bytes, e.g. [0xAB] and [] give
    // 00 00 00 01 AB 00 00 00 00.
    val output = ByteBuffer.allocate(values.sumOf { 4 + it.size })
    for (value in values) {
        output.putInt(value.size)
        output.put(value)
    }
    return output.array()
}

fun utf8(text: String): ByteArray {
    val encoded = try {
        // REPORT makes an unpaired surrogate throw instead of being silently replaced.
        Charsets.UTF_8.newEncoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .encode(CharBuffer.wrap(text))
    } catch (_: CharacterCodingException) {
        throw cannotDecrypt()
    }
    return ByteArray(encoded.remaining()).also { encoded.get(it) }
}

// Extension forms of the helpers above, as the ratchet code calls them.
@JvmName("exactlyFrom") fun RatchetRandom.exactly(count: Int): ByteArray = exactly(this, count)
@JvmName("b64Of") fun ByteArray.b64(): String = b64(this)
@JvmName("unb64Of") fun String.unb64(expectedSize: Int? = null): ByteArray = unb64(this, expectedSize)
@JvmName("utf8Of") fun String.utf8(): ByteArray = utf8(this)

fun cannotDecrypt(): RatchetException = RatchetException(RatchetError.CANNOT_DECRYPT)

fun compareUnsigned(left: ByteArray, right: ByteArray): Int {
    val count = minOf(left.size, right.size)
    for (index in 0 until count) {
        // Bytes are compared as 0..255, so 0x80 sorts after 0x7F; if one array is a prefix of the
        // other, the shorter one sorts first.
        val diff = (left[index].toInt() and 0xff) - (right[index].toInt() and 0xff)
        if (diff != 0) return diff
    }
    return left.size - right.size
}
