/*
 * Holds KEY_BYTES, the 32-byte key length shared by ratchet code.
 */
package com.vellabex.core.ratchet;

public final class RatchetCryptoKt {
    public static final int KEY_BYTES = 32;
}
