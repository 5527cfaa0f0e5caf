/*
 * Three pill styles; entries lists them once, in declaration order, as an EnumEntries built from
 * values().
 */
package com.vellabex.app.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PillStyle {
    Primary,
    Neutral,
    Danger;

    private static final EnumEntries<PillStyle> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PillStyle> getEntries() {
        return entries;
    }
}
