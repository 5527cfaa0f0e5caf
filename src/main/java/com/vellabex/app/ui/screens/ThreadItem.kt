package com.vellabex.app.ui.screens

/**
 * One row in the message thread: a message bubble, a [Day] separator, or a system [Notice].
 */
public sealed interface ThreadItem {
    public val key: String

    public data class Message(val message: MessageUi) : ThreadItem {
        override val key: String get() = message.id
    }

    public data class Day(val day: Long, val label: String) : ThreadItem {
        /**
         * The "day-" prefix keeps day rows apart from message and notice rows, whose keys are
         * their raw ids.
         */
        override val key: String get() = "day-$day"
    }

    public data class Notice(val id: String, val text: String, val time: String) : ThreadItem {
        override val key: String get() = id
    }
}
