/*
 * Decides where a chat screen opens and whether the keyboard starts open. The choice depends on
 * how the user arrived and on whether the chat has a last message or a saved line. `landing` is a
 * pure mapping from each `Way` to a `Landing`.
 */
package com.vellabex.core.session

object ChatLanding {

    enum class Place(val key: String) {
        SAVED_LINE("savedLine"),
        LAST_MESSAGE("lastMessage"),
        CHAT_LIST("chatList"),
    }

    enum class Way(val key: String) {
        RESUME("resume"),
        NOTIFICATION_SAME_CHAT("notificationSameChat"),
        NOTIFICATION_OTHER_CHAT("notificationOtherChat"),
        LAUNCH_ICON("launchIcon"),
        LAUNCH_NOTIFICATION("launchNotification"),
        FROM_LIST("fromList"),
        FROM_CHAT_INFO("fromChatInfo"),
    }

    data class Landing(val place: Place, val keyboardOpen: Boolean)

    /**
     * `keyboardOpen` is passed through only for `RESUME` and `NOTIFICATION_SAME_CHAT`; every other
     * way forces it false.
     */
    fun landing(way: Way, hasLastMessage: Boolean, hasSavedLine: Boolean, keyboardOpen: Boolean): Landing =
        when (way) {
            Way.RESUME -> Landing(if (hasLastMessage) Place.LAST_MESSAGE else Place.SAVED_LINE, keyboardOpen)
            Way.NOTIFICATION_SAME_CHAT -> Landing(Place.LAST_MESSAGE, keyboardOpen)
            Way.NOTIFICATION_OTHER_CHAT, Way.LAUNCH_NOTIFICATION -> Landing(Place.LAST_MESSAGE, false)
            Way.LAUNCH_ICON -> Landing(Place.CHAT_LIST, false)
            /**
             * Opens at the saved line only when one exists and there is no last message; with
             * neither, it still lands on `LAST_MESSAGE`.
             */
            Way.FROM_LIST -> Landing(if (hasSavedLine && !hasLastMessage) Place.SAVED_LINE else Place.LAST_MESSAGE, false)
            Way.FROM_CHAT_INFO -> Landing(if (hasLastMessage) Place.LAST_MESSAGE else Place.SAVED_LINE, false)
        }
}
