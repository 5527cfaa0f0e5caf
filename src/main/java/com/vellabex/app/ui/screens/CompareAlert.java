package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * The verdict shown after a code comparison: [MATCH], [MISMATCH] or [INVALID].
 */
enum CompareAlert {
    MATCH,
    MISMATCH,
    INVALID;
    
    /**
     * Built once from values(); getEntries() returns the verdicts in declaration order.
     */
    private static final EnumEntries<CompareAlert> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries<CompareAlert> getEntries() {
        return $ENTRIES;
    }
}
