/*
 * Names five delivery states, SENDING through READ plus FAILED, which getEntries returns in
 * declared order.
 */
package com.vellabex.app.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Delivery {
    SENDING,
    SENT,
    DELIVERED,
    READ,
    FAILED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Delivery> getEntries() {
        return $ENTRIES;
    }
}
