/*
 * Names seven package-private info pages, MAIN first, with getEntries returning them in declared
 * order from one cached list.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum InfoPage {
    MAIN,
    TIMER,
    FILES,
    SAFETY,
    MESSAGE_SOUND,
    CALL_SOUND,
    VOICE_DISGUISE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InfoPage> getEntries() {
        return $ENTRIES;
    }
}
