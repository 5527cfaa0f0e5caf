/*
 * Supplies the home screen's texts for the empty, loading, offline, waiting and start-chat states
 * through getters on one shared instance. Each getter passes its key to L10nKt.L on every call, so
 * a text always reflects the lookup at the moment it is read.
 */
package com.vellabex.app.ui.screens;

import com.vellabex.core.i18n.L10nKt;

public final class ChatsEmpty {
    public static final int $stable = 0;
    public static final ChatsEmpty INSTANCE = new ChatsEmpty();

    private ChatsEmpty() {
    }

    /**
     * The text is looked up on each read instead of being stored in a field, so a language change
     * appears on the next read.
     */
    public final String getTITLE() {
        return L10nKt.L("home.emptyTitle");
    }

    public final String getDETAIL() {
        return L10nKt.L("home.emptyDetail");
    }

    public final String getBUTTON() {
        return L10nKt.L("home.createOrAccept");
    }

    public final String getLOADING() {
        return L10nKt.L("home.loadingChats");
    }

    public final String getOFFLINE() {
        return L10nKt.L("home.offlineChats");
    }

    public final String getWAITING_TITLE() {
        return L10nKt.L("home.waitingTitle");
    }

    public final String getWAITING_DETAIL() {
        return L10nKt.L("home.waitingDetail");
    }

    public final String getSTART_TITLE() {
        return L10nKt.L("home.startTitle");
    }

    public final String getSTART_NO_NUMBER() {
        return L10nKt.L("home.startNoNumber");
    }

    public final String getSTART_ENCRYPTED() {
        return L10nKt.L("home.startEncrypted");
    }

    public final String getSTART_INVITE() {
        return L10nKt.L("home.startInvite");
    }
}
