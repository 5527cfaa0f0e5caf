package com.vellabex.core.session

// Connecting gets a grace period before it replaces the list.
enum class ChatListPhase {
    LIST, LOADING, OFFLINE, EMPTY;

    companion object {
        fun connectingDelayMs(connecting: Boolean): Long = if (connecting) 3_000L else 0L

        /**
         * Existing chats always show the list, even offline. Offline only replaces it before the
         * first load, and empty needs a finished load.
         */
        fun of(hasChats: Boolean, loaded: Boolean, offline: Boolean): ChatListPhase = when {
            hasChats -> LIST
            !loaded && offline -> OFFLINE
            !loaded -> LOADING
            else -> EMPTY
        }

        // Inviting is offered only when allowed and the group is not full.
        fun canInvite(allowed: Boolean, isFull: Boolean): Boolean = allowed && !isFull
    }
}
