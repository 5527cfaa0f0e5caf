/*
 * Names four gesture modes, starting at UNDECIDED; this package-private enum's getEntries returns
 * them in declared order.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum Gesture {
    UNDECIDED,
    TRANSFORM,
    DISMISS,
    PAGER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Gesture> getEntries() {
        return $ENTRIES;
    }
}
