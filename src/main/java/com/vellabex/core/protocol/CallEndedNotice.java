/*
 * Gives the localized ended-call title, a display time of three seconds, and a filter on end
 * reasons that compares them with two texts from CallIcePrivacy.Companion.
 */
package com.vellabex.core.protocol;

import com.vellabex.core.i18n.L10nKt;

public final class CallEndedNotice {
    public static final CallEndedNotice INSTANCE = new CallEndedNotice();
    public static final long SHOWN_MS = 3000;

    private CallEndedNotice() {
    }

    public final String getTITLE() {
        return L10nKt.L("call.ended");
    }

    /** Returns the reason only when it is one of the ICE privacy texts. */
    public static final String text(String reason) {
        // A null reason yields null without any lookup.
        if (reason == null) {
            return null;
        }
        CallIcePrivacy.Companion companion = CallIcePrivacy.Companion;
        // The match is exact and case sensitive; any other reason returns null.
        if (reason.equals(companion.getNO_RELAY_TEXT()) || reason.equals(companion.getNO_ROUTE_HIDDEN_TEXT())) {
            return reason;
        }
        return null;
    }
}
