/*
 * Rules and localized notices for sharing and deleting selected messages. The two checks decide
 * which messages qualify. `shareSkipped` picks one notice from the counts of skipped messages, and
 * the remaining methods return fixed or count-based texts for dialogs and results.
 */
package com.vellabex.core.session;

import com.vellabex.core.i18n.L10nKt;

import kotlin.Pair;

/**
 * Textos y reglas para borrar y compartir mensajes seleccionados.
 */
public final class ChatSelection {

    public static final ChatSelection INSTANCE = new ChatSelection();

    private ChatSelection() {}

    /** Ni borrados ni del sistema. */
    public static final boolean canShare(StoredMessage message) {
        // Unlike ChatForward.canForward, this check does not exclude view-once messages.
        return !message.getDeleted() && !message.getSystem();
    }

    /** Ni borrados ni del sistema. */
    public static final boolean canDeleteForEveryone(StoredMessage message) {
        // Uses the same rule as `canShare`.
        return !message.getDeleted() && !message.getSystem();
    }

    /** Aviso de lo que no se compartió; null si no faltó nada. */
    public static final String shareSkipped(int viewOnce, int missing) {
        // Worked cases: (0,0) gives null; (2,0) gives skippedViewOnce with 2; (0,3) gives
        // shareSomeFailed with 3; (2,3) gives shareSomeSkipped with the total, 5.
        int total = viewOnce + missing;
        if (total == 0) {
            return null;
        }
        if (missing == 0) {
            return L10nKt.L("chat.skippedViewOnce", viewOnce, new Pair[0]);
        }
        if (viewOnce == 0) {
            return L10nKt.L("chat.shareSomeFailed", missing, new Pair[0]);
        }
        return L10nKt.L("chat.shareSomeSkipped", total, new Pair[0]);
    }

    public static final String deleteMessage(boolean everyone) {
        // `everyone` picks the hint for deleting for everyone; otherwise the hint for deleting
        // only here is used.
        return everyone ? L10nKt.L("chat.deleteForEveryoneHint") : L10nKt.L("chat.deleteOnlyHere");
    }

    public static final String deleteTitle(int count) {
        // The count is raised to at least 1, so 0 or a negative number still gives the title for
        // one message.
        return L10nKt.L("chat.deleteTitle", count < 1 ? 1 : count, new Pair[0]);
    }

    public static final String deletedForEveryone(int count) {
        return L10nKt.L("chat.messagesDeletedForEveryone", count, new Pair[0]);
    }

    public static final String deletedForMe(int count) {
        return L10nKt.L("chat.messagesDeleted", count, new Pair[0]);
    }

    public static final String getDELETE_FAILED() {
        return L10nKt.L("chat.deleteForEveryoneFailed");
    }

    public static final String getDELETE_OFFLINE() {
        return L10nKt.L("chat.deleteOffline");
    }

    public static final String getNOTHING_PREPARED() {
        return L10nKt.L("chat.shareNothingPrepared");
    }

    public static final String getNOTHING_TO_SHARE() {
        return L10nKt.L("chat.nothingToShare");
    }

    public static final String getVIEW_ONCE_ONLY() {
        return L10nKt.L("chat.shareViewOnce");
    }
}
