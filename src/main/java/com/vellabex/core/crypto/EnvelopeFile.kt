package com.vellabex.core.crypto

import com.vellabex.core.truchiJson
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.RandomAccessFile

/**
 * An envelope JSON stored in a file, read without holding its ciphertext in memory.
 *
 * [parse] scans the file once: every field but the ciphertext is decoded into [envelope] (whose
 * `ciphertext` is left empty), and the base64 ciphertext is only located and checked ([span]).
 * [readCiphertext] then streams that base64 text from the file.
 */
class EnvelopeFile private constructor(
    private val file: File,
    val envelope: Envelope,
    val span: Span,
) {
    /**
     * Where the base64 ciphertext sits in the file: [offset] and [length] of its text, the number
     * of bytes it decodes to, and whether it is well-formed base64 of the standard alphabet.
     */
    class Span(val offset: Long, val length: Int, val decodedLength: Int, val valid: Boolean)

    /** Hands the base64 ciphertext text to [sink] in chunks of at most [CHUNK] bytes. */
    @Throws(IOException::class)
    fun readCiphertext(sink: (ByteArray, Int) -> Unit) {
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(span.offset)
            val buffer = ByteArray(CHUNK)
            var left = span.length
            while (left > 0) {
                val n = raf.read(buffer, 0, minOf(CHUNK, left))
                // The file changed under us: shorter than when it was parsed.
                if (n <= 0) throw EOFException("envelope_truncated")
                sink(buffer, n)
                left -= n
            }
        }
    }

    companion object {
        /** Read size; BoxCrypto's streamed base64 decoder takes at most 64 KiB per chunk. */
        private const val CHUNK = 64 * 1024
        private const val CIPHERTEXT = "ciphertext"

        /**
         * Scans [file] as one JSON object. The ciphertext string of the top level is skipped (and
         * checked as base64); the rest is decoded as an [Envelope]. Throws [CryptoException]
         * DECRYPT_FAILED when the file is not such an envelope, like [BoxCrypto] on a bad body.
         */
        @Throws(IOException::class, CryptoException::class)
        fun parse(file: File): EnvelopeFile {
            val rest = ByteArrayOutputStream()
            val key = ByteArrayOutputStream()
            var depth = 0
            var inString = false
            var escaped = false
            // At the top level: a key is read next, or the value of [lastKey] is.
            var readingKey = false
            var expectKey = false
            var expectValue = false
            var lastKey = ""
            // The ciphertext string being skipped, and what it was found to be.
            var inCiphertext = false
            var offset = -1L
            var length = 0L
            var pads = 0
            var valid = true
            var position = 0L
            val buffer = ByteArray(CHUNK)
            FileInputStream(file).use { input ->
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    for (i in 0 until n) {
                        val b = buffer[i].toInt() and 0xff
                        position++
                        if (inCiphertext) {
                            if (escaped) {
                                escaped = false
                                valid = false
                                length++
                            } else if (b == '"'.code) {
                                inCiphertext = false
                                inString = false
                                rest.write(b)
                            } else {
                                if (b == '\\'.code) escaped = true
                                if (b == '='.code) {
                                    pads++
                                } else if (pads > 0 || b >= 128 || BoxCrypto.DECODE[b] < 0) {
                                    // Only the alphabet, with '=' padding at the very end.
                                    valid = false
                                }
                                length++
                            }
                            continue
                        }
                        rest.write(b)
                        if (inString) {
                            if (escaped) {
                                escaped = false
                            } else if (b == '\\'.code) {
                                escaped = true
                            } else if (b == '"'.code) {
                                inString = false
                                if (readingKey) {
                                    readingKey = false
                                    lastKey = key.toString(Charsets.UTF_8)
                                }
                            }
                            if (readingKey) key.write(b)
                            continue
                        }
                        when (b) {
                            '"'.code -> {
                                inString = true
                                if (depth == 1 && expectKey) {
                                    expectKey = false
                                    readingKey = true
                                    key.reset()
                                } else if (depth == 1 && expectValue && lastKey == CIPHERTEXT && offset < 0) {
                                    inCiphertext = true
                                    offset = position
                                }
                                if (depth == 1) expectValue = false
                            }
                            '{'.code, '['.code -> {
                                depth++
                                if (depth == 1) expectKey = b == '{'.code
                                if (depth == 2) expectValue = false
                            }
                            '}'.code, ']'.code -> depth--
                            ':'.code -> if (depth == 1) expectValue = true
                            ','.code -> if (depth == 1) expectKey = true
                            else -> if (depth == 1 && !(b == ' '.code || b == '\t'.code || b == '\n'.code || b == '\r'.code)) expectValue = false
                        }
                    }
                }
            }
            if (offset < 0 || inString || length > Int.MAX_VALUE) throw CryptoException(CryptoException.Reason.DECRYPT_FAILED)
            val envelope = try {
                truchiJson.decodeFromString(Envelope.serializer(), rest.toString(Charsets.UTF_8))
            } catch (_: IllegalArgumentException) {
                throw CryptoException(CryptoException.Reason.DECRYPT_FAILED)
            }
            val chars = (length - pads).toInt()
            // As the one-shot decoder: padding only completes a quad, and a lone trailing
            // character is no byte.
            valid = valid && pads <= 2 && chars % 4 != 1 && (pads == 0 || length % 4 == 0L)
            return EnvelopeFile(file, envelope, Span(offset, length.toInt(), (chars.toLong() * 3 / 4).toInt(), valid))
        }
    }
}
