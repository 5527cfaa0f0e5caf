/*
 * Three modes for the chat information screen, exposed in declaration order through one
 * EnumEntries list built once from values().
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatInfoMode {
    NORMAL,
    ARCHIVED,
    PEER_ACCOUNT_DELETED;
    
    private static final EnumEntries<ChatInfoMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries<ChatInfoMode> getEntries() {
        return $ENTRIES;
    }
}
