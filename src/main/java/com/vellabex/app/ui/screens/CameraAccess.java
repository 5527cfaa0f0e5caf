package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Where the screen stands with the camera permission: [ASKING] waits for the
 * answer, [GRANTED] and [DENIED] record it.
 */
enum CameraAccess {
    ASKING,
    GRANTED,
    DENIED;
    
    /**
     * Made once from values(), so getEntries() lists the states in the order declared here.
     */
    private static final EnumEntries<CameraAccess> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries<CameraAccess> getEntries() {
        return $ENTRIES;
    }
}
