package com.vellabex.core.session;

import com.vellabex.core.i18n.L10nKt;

import kotlin.Pair;

/**
 * Qué se puede reenviar a otro chat y los avisos del reenvío.
 */
public final class ChatForward {

    public static final ChatForward INSTANCE = new ChatForward();

    private ChatForward() {}

    /** Ni borrados, ni del sistema, ni de 1 vista. */
    public static final boolean canForward(StoredMessage message) {
        return !message.getDeleted() && !message.getSystem() && !INSTANCE.isViewOnce(message);
    }

    public static final boolean isViewOnce(StoredMessage message) {
        // A view-once message stays view-once after it is opened. A null attachment only counts if
        // the opened flag is set.
        return message.getViewOnceOpened() || (message.getAttachment() != null && message.getAttachment().getViewOnce());
    }

    /** Aviso al terminar: los de 1 vista omitidos o, si no hubo, cuántos se reenviaron (al menos 1). */
    public static final String done(int delivered, int skippedViewOnce, String chatTitle) {
        // Skipped view-once messages take priority: when some were skipped, the delivered count is
        // not shown.
        if (skippedViewOnce > 0) {
            return L10nKt.L("chat.skippedViewOnce", skippedViewOnce, new Pair[0]);
        }
        // 0 or a negative count is reported as 1 forwarded.
        int sent = delivered < 1 ? 1 : delivered;
        return L10nKt.L("chat.forwarded", sent, new Pair[]{new Pair("title", chatTitle)});
    }

    public static final String getFAILED() {
        return L10nKt.L("chat.forwardFailed");
    }

    public static final String getNOTHING() {
        return L10nKt.L("chat.forwardNothing");
    }

    public static final String getOFFLINE() {
        return L10nKt.L("chat.forwardOffline");
    }

    public static final String getVIEW_ONCE() {
        return L10nKt.L("chat.forwardViewOnce");
    }
}
