/*
 * Names five information tabs; getEntries returns a single EnumEntries list built once from
 * values() at class initialization, in declaration order.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppInfoTab {
    WHATS_NEW,
    ABOUT,
    PRIVACY,
    SUPPORT,
    COMPARISON;
    
    private static final EnumEntries<AppInfoTab> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries<AppInfoTab> getEntries() {
        return $ENTRIES;
    }
}
