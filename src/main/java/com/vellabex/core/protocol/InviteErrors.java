/*
 * Turns a failed invite join, given as an HTTP status and a raw error body, into one localized
 * message, and exposes the own-invite and offline messages for direct use.
 */
package com.vellabex.core.protocol;

import com.vellabex.core.i18n.L10nKt;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class InviteErrors {
    public static final InviteErrors INSTANCE = new InviteErrors();

    private InviteErrors() {
    }

    public static final String getOWN() {
        return L10nKt.L("invite.joinOwn");
    }

    public static final String getOFFLINE() {
        return L10nKt.L("invite.joinOffline");
    }

    /**
     * Checks run in a fixed order and the first match wins, so a body holding both own_invite and
     * invite_expired gives the own-invite message. The status decides alone only for 404 and 410,
     * and anything unmatched falls back to the generic failure text.
     */
    public static final String join(int status, String raw) {
        // A null body becomes empty, and lowercasing with the root locale makes the codes match in
        // any case whatever the device locale.
        String low = (raw == null ? "" : raw).toLowerCase(Locale.ROOT);
        if (StringsKt.contains(low, "own_invite", false)) {
            return getOWN();
        }
        if (StringsKt.contains(low, "already_member", false)) {
            return L10nKt.L("invite.joinAlreadyMember");
        }
        if (StringsKt.contains(low, "invite_already_used", false)) {
            return L10nKt.L("invite.joinAlreadyUsed");
        }
        if (StringsKt.contains(low, "invite_not_found", false) || status == 404) {
            return L10nKt.L("invite.joinNotFound");
        }
        if (StringsKt.contains(low, "invite_expired", false) || status == 410) {
            return L10nKt.L("invite.joinExpired");
        }
        if (StringsKt.contains(low, "conversation_full", false)) {
            return L10nKt.L("invite.joinFull");
        }
        return L10nKt.L("invite.joinFailed");
    }
}
