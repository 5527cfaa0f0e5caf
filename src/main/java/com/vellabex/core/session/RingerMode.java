/*
 * Three ringer modes with no behaviour of their own; `getEntries` returns the entry list built
 * once from `values()`.
 */
package com.vellabex.core.session;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Modo de timbre. */
public enum RingerMode {
    NORMAL,
    VIBRATE,
    SILENT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RingerMode> getEntries() {
        return $ENTRIES;
    }
}
