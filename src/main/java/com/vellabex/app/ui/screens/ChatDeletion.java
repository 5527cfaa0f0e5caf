/*
 * Describes four ways to delete or remove a chat and gives each one an action label, a
 * confirmation message and a dialog title. Each of the three getters switches on the constant and
 * looks up a localization key through L10nKt.L on every call, so no text is cached.
 * FROM_THIS_PHONE uses the remove keys while the other three use delete keys.
 */
package com.vellabex.app.ui.screens;

import com.vellabex.core.i18n.L10nKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChatDeletion {
    MESSAGES_FOR_ME,
    MESSAGES_FOR_EVERYONE,
    CHAT,
    FROM_THIS_PHONE;
    
    private static final EnumEntries<ChatDeletion> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull
    public static EnumEntries<ChatDeletion> getEntries() {
        return $ENTRIES;
    }
    
    /**
     * For example CHAT gives L("home.deleteChat"), and the same constant picks the matching keys
     * in getMessage and getTitle.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getAction() {
        switch (this) {
            case MESSAGES_FOR_ME:
                return L10nKt.L("home.deleteMessagesForMe");
            case MESSAGES_FOR_EVERYONE:
                return L10nKt.L("home.deleteMessagesForEveryone");
            case CHAT:
                return L10nKt.L("home.deleteChat");
            case FROM_THIS_PHONE:
                return L10nKt.L("home.removeFromThisPhone");
            // Unreachable with four constants; a constant added without a case here reaches this
            // throw at runtime rather than failing the build.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getMessage() {
        switch (this) {
            case MESSAGES_FOR_ME:
                return L10nKt.L("home.deleteForMeMessage");
            case MESSAGES_FOR_EVERYONE:
                return L10nKt.L("home.deleteForEveryoneMessage");
            case CHAT:
                return L10nKt.L("home.deleteChatMessage");
            case FROM_THIS_PHONE:
                return L10nKt.L("home.removeChatMessage");
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getTitle() {
        switch (this) {
            case MESSAGES_FOR_ME:
                return L10nKt.L("home.deleteForMeTitle");
            case MESSAGES_FOR_EVERYONE:
                return L10nKt.L("home.deleteForEveryoneTitle");
            case CHAT:
                return L10nKt.L("home.deleteChatTitle");
            case FROM_THIS_PHONE:
                return L10nKt.L("home.removeChatTitle");
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
