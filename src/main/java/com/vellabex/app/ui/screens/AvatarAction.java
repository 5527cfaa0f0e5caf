/*
 * Lists five avatar actions in declaration order; getEntries always returns the same EnumEntries
 * list, built once from values() at class initialization.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AvatarAction {
    VIEW,
    TAKE_PHOTO,
    PICK_PHOTO,
    PICK_ICON,
    REMOVE;
    
    private static final EnumEntries<AvatarAction> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries<AvatarAction> getEntries() {
        return $ENTRIES;
    }
}
