/*
 * Names five package-private confirmation kinds, covering clearing, deleting a chat, accepting a
 * key and blocking, listed by getEntries in declared order.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum InfoConfirm {
    CLEAR_FOR_ME,
    CLEAR_FOR_EVERYONE,
    DELETE_CHAT,
    ACCEPT_KEY,
    BLOCK;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InfoConfirm> getEntries() {
        return $ENTRIES;
    }
}
