/*
 * Four network reach states with no behaviour of their own; `getEntries` returns the entry list
 * built once from `values()`.
 */
package com.vellabex.core.relay;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Estado de alcance de la red.
 */
public enum NetworkReach {
    UNKNOWN,
    NONE,
    NO_INTERNET,
    OK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NetworkReach> getEntries() {
        return $ENTRIES;
    }
}
