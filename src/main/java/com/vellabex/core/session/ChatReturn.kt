package com.vellabex.core.session

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Where each chat was left, and where a return to a chat should land. The landing is
 * published as an [Order] for the chat screen to carry out.
 *
 * No Android in here.
 */
internal class ChatReturn(private val now: () -> Long) {

    companion object {
        /** How long after a resolved return new arrivals still count as landing in the chat. */
        const val ARRIVALS_WINDOW_MS = 10000L

        /** What [settleArrivals] cuts an open arrivals window down to. */
        const val ARRIVALS_AFTER_HELLO_MS = 1500L
    }

    /** Deadline, on the [now] clock, for arrivals to land in the chat; 0 when closed. */
    private var arrivalsUntil = 0L

    /** True while the on-screen keyboard is up. */
    @Volatile
    var keyboardOpen = false

    /**
     * Source of order tokens. Only bumped inside order, which runs under the object's lock, so no
     * two orders share a token.
     */
    private var tokens = 0

    /**
     * A concurrent map because place, remember and forget run without the lock.
     */
    private val places = ConcurrentHashMap<String, Place>()

    /** Non-null while a landing is waiting to be carried out. */
    private val _order = MutableStateFlow<Order?>(null)
    val order: StateFlow<Order?> = _order.asStateFlow()

    /**
     * Where a chat was left: the item's key, the offset from it, and the tail the offset was
     * measured against. It only stands while that tail does (see [place]).
     */
    data class Place(val key: String, val offset: Int, val tail: String?)

    /** A landing to carry out; [token] lets [done] clear exactly this one. */
    data class Order(val token: Int, val conversationId: String, val toLastMessage: Boolean, val keyboardOpen: Boolean)

    /** The chat that was left in the background, with its tail and the keyboard state at that moment. */
    data class Away(
        val conversationId: String,
        val tail: String?,
        val keyboardOpen: Boolean,
        /** The return to this chat comes through a notification. */
        val viaNotification: Boolean = false,
    )

    private var away: Away? = null

    /**
     * The chat's remembered place is always dropped here. Whether a landing is ordered depends on
     * the away state and the open chat.
     */
    @Synchronized fun notificationOpened(conversationId: String, openConversationId: String?) {
        forget(conversationId)
        val held = away
        if (held != null) { // already away: only mark that the return comes through a notification
            if (held.conversationId == conversationId) away = held.copy(viaNotification = true)
            return
        }
        if (openConversationId != conversationId) return // only when this chat is the open one
        order(
            conversationId,
            ChatLanding.landing(ChatLanding.Way.NOTIFICATION_SAME_CHAT, hasLastMessage = true, hasSavedLine = true, keyboardOpen = keyboardOpen),
        )
    }

    /** The place a chat was left at, but only while [tail] is still what it was measured against. */
    fun place(conversationId: String, tail: String?): Place? =
        places[conversationId]?.takeIf { it.tail == tail }

    /**
     * A null place clears any stored one instead of storing a null.
     */
    fun remember(conversationId: String, place: Place?) {
        if (place != null) places[conversationId] = place else places.remove(conversationId)
    }

    /** Whether an arrival now still lands in the chat. */
    @Synchronized fun landsOnArrivals(): Boolean = now() < arrivalsUntil

    /** Leaving the chat drops any pending order and closes the arrivals window. */
    @Synchronized fun leftChat() {
        _order.value = null
        arrivalsUntil = 0L
    }

    @Synchronized fun stopArrivals() {
        arrivalsUntil = 0L
    }

    /** Shortens an open arrivals window to at most [ARRIVALS_AFTER_HELLO_MS] from now. */
    @Synchronized fun settleArrivals() {
        // A closed window (0) stays closed; without this check the min would reopen it. Example: a
        // deadline 10000 ms away drops to now + 1500; one 500 ms away stays.
        if (arrivalsUntil > 0) {
            arrivalsUntil = minOf(arrivalsUntil, now() + ARRIVALS_AFTER_HELLO_MS)
        }
    }

    /**
     * Notes the chat being left in the background, keeping the first one noted until [resolve];
     * closes the arrivals window either way.
     */
    @Synchronized fun noteAway(conversationId: String?, tail: String?) {
        arrivalsUntil = 0L
        // A null chat notes nothing, so a later call can still note one.
        if (away == null) away = if (conversationId != null) Away(conversationId, tail, keyboardOpen) else null
    }

    /** Clears the order once carried out, unless a newer one has replaced it. */
    fun done(token: Int) {
        // The atomic update compares and clears in one step, so this needs no lock against a newer
        // order landing meanwhile.
        _order.update { current -> if (current?.token == token) null else current }
    }

    /**
     * Coming back: if it is to the chat noted as away, orders a landing for it and opens the
     * arrivals window.
     */
    @Synchronized fun resolve(conversationId: String?, tail: String?) {
        val held = away ?: return
        // Cleared before the chat check, so returning to any other chat discards the note.
        away = null
        if (conversationId != held.conversationId) return
        val way = if (held.viaNotification) ChatLanding.Way.NOTIFICATION_SAME_CHAT else ChatLanding.Way.RESUME
        // The report flag is set when the tail changed while away.
        order(held.conversationId, ChatLanding.landing(way, tail != held.tail, hasSavedLine = true, keyboardOpen = held.keyboardOpen))
        // Opened after the order, and only for a return to the noted chat.
        arrivalsUntil = now() + ARRIVALS_WINDOW_MS
    }

    private fun order(conversationId: String, landing: ChatLanding.Landing) {
        // Landing at the last message drops the saved place, so a later return cannot restore the
        // stale position.
        val toEnd = landing.place == ChatLanding.Place.LAST_MESSAGE
        if (toEnd) forget(conversationId)
        _order.value = Order(++tokens, conversationId, toEnd, landing.keyboardOpen)
    }

    /** Drops the remembered place for a chat. */
    fun forget(conversationId: String) {
        places.remove(conversationId)
    }
}
