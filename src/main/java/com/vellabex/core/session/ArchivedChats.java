package com.vellabex.core.session;

import com.vellabex.core.i18n.L10nKt;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Chats archivados: si se quedan archivados o vuelven a la bandeja con actividad, según esté
 * encendida la función.
 */
public final class ArchivedChats {

    public static final ArchivedChats INSTANCE = new ArchivedChats();

    private ArchivedChats() {}

    /** Suma los no leídos de los chats que no se quedan archivados. */
    public static final <T> int badge(List<? extends T> rooms, Collection<String> archivedIds, boolean experienceOn, Function1<? super T, String> id, Function1<? super T, Integer> unread) {
        int sum = 0;
        for (T room : rooms) {
            String roomId = id.invoke(room);
            // Only chats kept archived add 0. With the feature off, archived chats still add their
            // unread. An empty list gives 0.
            sum += INSTANCE.kept(roomId, archivedIds, experienceOn) ? 0 : unread.invoke(room).intValue();
        }
        return sum;
    }

    /** ¿Se queda archivado? Solo con la función encendida. */
    public static final boolean kept(String chatId, Collection<String> archivedIds, boolean experienceOn) {
        // With the feature off nothing is kept, so kept and unarchivesOnActivity are never both
        // true for the same inputs.
        return !experienceOn ? false : archivedIds.contains(chatId);
    }

    /** Silenciado a mano, o archivado y retenido. */
    public static final boolean serverMuted(boolean manualMute, String chatId, Collection<String> archivedIds, boolean experienceOn) {
        // A chat kept archived is muted even without a manual mute.
        return manualMute || kept(chatId, archivedIds, experienceOn);
    }

    /** Con la función apagada, un chat archivado vuelve a la bandeja cuando hay actividad. */
    public static final boolean unarchivesOnActivity(String chatId, Collection<String> archivedIds, boolean experienceOn) {
        return !experienceOn && archivedIds.contains(chatId);
    }

    public static final String getNOTE_KEPT() {
        return L10nKt.L("home.archivedNoteKept");
    }

    public static final String getNOTE_RETURNS() {
        return L10nKt.L("home.archivedNoteReturns");
    }

    public static final String note(boolean experienceOn) {
        // The note must match the rule in kept and unarchivesOnActivity for the same flag.
        return experienceOn ? getNOTE_KEPT() : getNOTE_RETURNS();
    }
}
