package com.vellabex.core.crypto

/**
 * Opened bytes held in a buffer of which only the first [length] bytes are valid. Call [wipe] once the
 * plaintext is no longer needed, or use [exact] when an exact-size copy is required.
 */
class Opened internal constructor(
    /** The underlying buffer. Only the first [length] bytes are valid. */
    val bytes: ByteArray,
    /** Number of valid bytes in [bytes]. */
    val length: Int,
) {
    /** Overwrites the buffer with zeros. The caller must not read [bytes] afterwards. */
    fun wipe() {
        bytes.fill(0)
    }

    /**
     * An exact-size copy of the plaintext, for a caller that cannot defer to [length]. The buffer is
     * wiped if a copy is made.
     */
    fun exact(): ByteArray =
        if (length == bytes.size) {
            // Returns the buffer itself, not a copy, so a later wipe also clears the returned
            // array.
            bytes
        } else {
            // Copy first, then wipe: the exact copy survives while the oversized buffer is zeroed.
            bytes.copyOf(length).also { wipe() }
        }
}
