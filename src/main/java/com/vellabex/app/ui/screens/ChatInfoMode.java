package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.math.MathKt;

public enum ChatInfoMode {
    NORMAL,
    ARCHIVED,
    PEER_ACCOUNT_DELETED;
    
    /**
     * Created once from values(); getEntries() keeps declaration order.
     */
    private static final EnumEntries<ChatInfoMode> $ENTRIES = MathKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries<ChatInfoMode> getEntries() {
        return $ENTRIES;
    }
}
