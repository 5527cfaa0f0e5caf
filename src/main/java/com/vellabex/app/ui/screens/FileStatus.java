/*
 * Names seven file transfer states, from REMOTE through PAUSED; getEntries returns a cached list
 * of them in declared order.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileStatus {
    REMOTE,
    DOWNLOADING,
    UPLOADING,
    READY,
    FAILED,
    EXPIRED,
    PAUSED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FileStatus> getEntries() {
        return $ENTRIES;
    }
}
