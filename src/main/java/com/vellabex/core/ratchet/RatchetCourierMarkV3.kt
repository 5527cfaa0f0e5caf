package com.vellabex.core.ratchet

/** Mark the lane as v3; false if it already was. */
public suspend fun RatchetStore.Lane.markV3(): Boolean {
    val stored = read()
    // Already v3: skip the write and leave the record as it is.
    return if (stored.v3) {
        false
    } else {
        write(stored.copy(v3 = true))
        true
    }
}
