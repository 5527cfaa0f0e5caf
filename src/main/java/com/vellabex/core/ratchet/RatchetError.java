/*
 * Failure kinds a ratchet operation can report. Each carries a fixed string code that
 * RatchetException uses as its message.
 */
package com.vellabex.core.ratchet;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RatchetError {
    DUPLICATE_OR_EXPIRED("duplicateOrExpired"),
    TOO_MANY_SKIPPED("tooManySkipped"),
    CANNOT_DECRYPT("cannotDecrypt"),
    UNKNOWN_PREKEY("unknownPrekey"),
    NO_SESSION("noSession");

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries<RatchetError> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String code;

    RatchetError(String code) {
        this.code = code;
    }

    public static EnumEntries<RatchetError> getEntries() {
        return $ENTRIES;
    }

    public final String getCode() {
        return this.code;
    }
}
