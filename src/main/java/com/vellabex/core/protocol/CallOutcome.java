/*
 * Six call results in declared order, REJECTED first and UNAVAILABLE last, which getEntries
 * returns as a Kotlin entries list.
 */
package com.vellabex.core.protocol;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** How a call ended. */
public enum CallOutcome {
    REJECTED,
    COMPLETED,
    MISSED,
    UNANSWERED,
    FAILED,
    UNAVAILABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CallOutcome> getEntries() {
        return $ENTRIES;
    }
}
