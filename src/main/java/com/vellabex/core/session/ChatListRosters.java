package com.vellabex.core.session;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Whether a chat-list roster is worth fetching, and how an arrived one is used.
 */
public final class ChatListRosters {

    /**
     * 12000 ms is twelve seconds.
     */
    public static final long FIRST_LOAD_MS = 12000L;

    public static final ChatListRosters INSTANCE = new ChatListRosters();

    private ChatListRosters() {}

    /**
     * Whether a roster is worth fetching: always when no viewer id is known (zero),
     * otherwise only when there is at least one participant.
     */
    public final boolean applies(int participantCount, int viewerUserId) {
        // A zero viewer id makes this true even with zero participants, so an unknown viewer
        // always fetches.
        return viewerUserId == 0 || participantCount > 0;
    }

    /**
     * Whether an arriving roster is applied fresh, kept for a group that already has
     * a bubble, or skipped.
     */
    public final Source source(boolean freshByTap, boolean groupHasBubble) {
        // A tap-fresh roster wins even when the group already has a bubble, so this check must
        // stay before the bubble check.
        if (freshByTap) {
            return Source.FRESH;
        }
        if (groupHasBubble) {
            return Source.KEPT;
        }
        return Source.SKIPPED;
    }

    public enum Source {
        FRESH,
        KEPT,
        SKIPPED;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }
}
