package com.vellabex.core.session

import kotlin.math.min

/**
 * Decides when the jump-to-bottom button should show, how many unread
 * messages it counts, and whether a jump should ride the animated scroller
 * or snap.
 *
 * Distances are compared against multiples of one screen height.
 */
object JumpToLatest {

    /** Distances up to this are treated as being at the bottom rail. */
    const val END_SLACK = 48.0

    /** Distance in screens beyond which the zone is far. */
    const val SCREENS_AWAY = 1.0

    /** Past this many screens, a tap jumps instead of animating. */
    const val JUMP_FIRST_SCREENS = 3.0

    enum class Zone {
        /** At the bottom rail — the button hides. */
        END,
        /** Within a screen — show only with unread messages. */
        NEAR,
        /** Within [JUMP_FIRST_SCREENS] — show. */
        FAR,
        /** Past [JUMP_FIRST_SCREENS] — show, and tapping jumps first. */
        VERY_FAR,
    }

    /** Unread count on opening: zero when unread exceeds the first page, else capped at the visible count. */
    fun onOpen(unreadCount: Int, unreadExceedsFirstPage: Boolean, visibleCount: Int): Int =
        if (unreadExceedsFirstPage) 0 else min(unreadCount, visibleCount).coerceAtLeast(0)

    fun zone(visibleEndGap: Double, screenHeight: Double): Zone {
        // A non-positive screen height, or a gap within END_SLACK, counts as the rail before any
        // screen multiple is checked.
        if (screenHeight <= 0 || visibleEndGap <= END_SLACK) return Zone.END
        // The wider zone is tested first and all comparisons are strict. With a screen height of
        // 800, a gap of 800 is NEAR, 801 is FAR, 2400 is FAR and 2401 is VERY_FAR.
        if (visibleEndGap > JUMP_FIRST_SCREENS * screenHeight) return Zone.VERY_FAR
        if (visibleEndGap > SCREENS_AWAY * screenHeight) return Zone.FAR
        return Zone.NEAR
    }

    fun shows(zone: Zone, unreadCount: Int, unreadOnScreen: Boolean = false): Boolean = when (zone) {
        Zone.END -> false
        // Near the rail, the button shows only if something is unread, either counted or on
        // screen.
        Zone.NEAR -> unreadCount > 0 || unreadOnScreen
        Zone.FAR, Zone.VERY_FAR -> true
    }

    /** Convenience over [zone] + [shows] for callers holding raw numbers. */
    fun shows(
        visibleEndGap: Double,
        screenHeight: Double,
        unreadCount: Int,
        unreadOnScreen: Boolean = false,
    ): Boolean = shows(zone(visibleEndGap, screenHeight), unreadCount, unreadOnScreen)

    /** Jump first when past [JUMP_FIRST_SCREENS]. */
    fun jumpsFirst(visibleEndGap: Double, screenHeight: Double): Boolean =
        zone(visibleEndGap, screenHeight) == Zone.VERY_FAR

    /**
     * Only others' live messages count as unread: not our own, system or
     * deleted ones.
     */
    fun counts(message: StoredMessage): Boolean =
        !message.mine && !message.system && !message.deleted

    /**
     * Counts the flagged appends after the last occurrence of [lastSeenId];
     * null when that id is not given or not found.
     */
    fun arrivals(lastSeenId: String?, appended: List<Pair<String, Boolean>>): Int? {
        if (lastSeenId == null) return null
        // When an id repeats, its last occurrence wins. For example, lastSeenId "b" over
        // [(a,true),(b,false),(c,true),(d,false)] gives 1.
        val index = appended.indexOfLast { it.first == lastSeenId }
        if (index < 0) return null // id not in the list
        // If lastSeenId is the final entry, this yields 0 rather than null.
        return appended.drop(index + 1).count { it.second }
    }

    /** Appends only inch the counter while still away from the rail. */
    fun afterArrivals(baseline: Int, counted: Int, atEnd: Boolean): Int =
        if (atEnd) 0 else baseline + counted.coerceAtLeast(0)

    /**
     * Unread label from [ChatListText.unreadBadge]; null when nothing is unread.
     */
    fun badge(unreadCount: Int): String? =
        if (unreadCount > 0) ChatListText.unreadBadge(unreadCount) else null
}
