/*
 * Builds one lazy-list row by index from items; its swipe callbacks forward to the supplied
 * lambdas or write the shared pinLimitState and moreState, which the caller observes.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.vellabex.app.ui.TruchiIcons

/**
 * One row of the chat list: the chat wrapped in swipe actions (pin leading; archive and more
 * trailing), followed by a separator unless it is the last chat.
 */
internal class ChatsScreenItem(
    private val items: List<ChatRowUi>,
    private val onTogglePin: (ChatRowUi) -> Boolean,
    private val onArchive: (ChatRowUi) -> Unit,
    private val chats: List<ChatRowUi>,
    private val pinLimitState: MutableState<Boolean>,
    private val moreState: MutableState<ChatRowUi?>,
    private val onOpen: (ChatRowUi) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val chat = items[index]
        // When onTogglePin returns false, pinLimitState is set to true; remember keeps the same
        // lambda until onTogglePin or chat changes.
        val pin = SwipeAction(
            (if (chat.pinned) CHAT_UNPIN else CHAT_PIN),
            TruchiIcons.pushPin,
            PinGray,
            remember(onTogglePin, chat) { { if (!onTogglePin(chat)) pinLimitState.value = true } }
        )
        val archive = SwipeAction(
            CHAT_ARCHIVE,
            TruchiIcons.archive,
            ArchiveIndigo,
            remember(onArchive, chat) { { onArchive(chat) } }
        )
        // Keyed only on chat; selecting it stores this chat in moreState.
        val menu = SwipeAction(
            CHAT_MORE,
            TruchiIcons.more,
            MoreGray,
            remember(chat) { { moreState.value = chat } }
        )
        SwipeActionsRow(listOf(archive, menu), pin) {
            ChatsScreenRowContent(chat, onOpen)
        }
        // Compares against chats, not items: with three chats, indices 0 and 1 get a separator.
        if (index < chats.lastIndex) RowSeparator()
    }
}
