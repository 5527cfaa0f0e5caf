/*
 * Names the four sides of a crop frame, a low and a high edge on each axis, listed through Kotlin
 * enum entries.
 */
package com.vellabex.core.editor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** One edge of the crop frame. */
public enum CropEdge {
    MIN_X,
    MAX_X,
    MIN_Y,
    MAX_Y;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CropEdge> getEntries() {
        return $ENTRIES;
    }
}
