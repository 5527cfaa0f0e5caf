/*
 * Names the two home tabs, CHATS and CALLS, which getEntries returns in declared order.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeTab {
    CHATS,
    CALLS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeTab> getEntries() {
        return $ENTRIES;
    }
}
