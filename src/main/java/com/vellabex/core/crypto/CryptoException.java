/*
 * Checked exception that tags a crypto failure with one of six reasons and uses the reason's name
 * as its message, for example "MAC_MISMATCH".
 */
package com.vellabex.core.crypto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class CryptoException extends Exception {
    private final Reason reason;

    public enum Reason {
        INVALID_KEY,
        UNSUPPORTED_VERSION,
        DECRYPT_FAILED,
        MISSING_MAC,
        MAC_MISMATCH,
        MISSING_PREKEY;

        /**
         * Built once, so getEntries returns the same list each time.
         */
        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return ENTRIES;
        }
    }

    public CryptoException(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }

    public final Reason getReason() {
        return this.reason;
    }
}
