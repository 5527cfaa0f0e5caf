/*
 * Two connection problems, each giving its localized bar text through `getText`.
 */
package com.vellabex.core.relay;

import com.vellabex.core.i18n.L10nKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionIssue {
    OFFLINE,
    CONNECTING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getText() {
        switch (this) {
            case OFFLINE:
                return L10nKt.L("relay.offlineBar");
            case CONNECTING:
                return L10nKt.L("relay.connecting");
            default:
                // Neither constant reaches this branch, which returns null.
                return null;
        }
    }

    public static EnumEntries<ConnectionIssue> getEntries() {
        return $ENTRIES;
    }
}
