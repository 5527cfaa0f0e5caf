/*
 * The phases a call can be in. getEntries returns a cached, read-only list of all five in
 * declaration order.
 */
package com.vellabex.app.call;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CallPhase {
    IDLE,
    OUTGOING,
    INCOMING,
    CONNECTING,
    CONNECTED;

    private static final EnumEntries<CallPhase> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CallPhase> getEntries() {
        return $ENTRIES;
    }
}
