/*
 * Fixed set of report reasons, each paired with a category string that getCategory returns.
 */
package com.vellabex.core.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReportReason {
    SPAM("spam"),
    HARASSMENT("acoso"),
    INAPPROPRIATE("contenido_inapropiado"),
    OTHER("otro");

    /**
     * Built once from values(), so getEntries returns the same list on each call.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String category;

    private ReportReason(String category) {
        this.category = category;
    }

    public final String getCategory() {
        return this.category;
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
