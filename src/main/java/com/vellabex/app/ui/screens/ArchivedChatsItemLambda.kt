/*
 * Draws one row of the archived chats list for a given index. It takes the chat at that index,
 * builds the swipe actions, renders the row inside SwipeActionsRow, and may add a separator below
 * it. The restore action passes the chat's conversation id to onUnarchive. The more action writes
 * the chat into moreMenuChat. Both actions are remembered, so the same instance is reused while
 * their keys stay equal.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi

/** Ítem de la lista de archivados: acciones "Recuperar" (solo si canRestore) y "Más", y separador salvo en el último. */
internal class ArchivedChatsItemLambda(
    private val items: List<ChatRowUi>,
    val onUnarchive: (String) -> Unit,
    val chats: List<ChatRowUi>,
    val moreMenuChat: MutableState<ChatRowUi?>,
    val onOpen: (String) -> Unit,
) {
    /**
     * scope is never read; index alone picks the chat.
     */
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: LazyItemScope,
        index: Int,
    ) {
        // Throws IndexOutOfBoundsException when index is outside items.
        val chat = items[index]
        // Keyed on both onUnarchive and chat, so a new action is built when either of them
        // changes.
        val restoreAction =
            SwipeAction(
                label =
                    CHAT_RESTORE,
                icon =
                    TruchiIcons.undo,
                color =
                    Truchi.colors.accent,
                run =
                    remember(onUnarchive, chat) { ArchivedChatRestoreAction(onUnarchive, chat) },
            )
        // Keyed only on chat, so this action is rebuilt only when the chat changes.
        val menuAction =
            SwipeAction(
                label =
                    CHAT_MORE,
                icon =
                    TruchiIcons.more,
                color =
                    MoreGray,
                run =
                    remember(chat) { ArchivedChatMenuAction(chat, moreMenuChat) },
            )
        SwipeActionsRow(
            actions =
                if (chat.canRestore) {
                    // Restore is listed ahead of More.
                    listOf(
                        restoreAction,
                        menuAction,
                    )
                } else {
                    // Chats whose canRestore is false only offer More.
                    listOf(menuAction)
                },
            content =
                { ArchivedChatRowLambda(chat, onOpen)() },
        )
        // The bound comes from chats: with three chats, indices 0 and 1 get a separator and index
        // 2 gets none.
        if (index < chats.lastIndex) RowSeparator()
    }
}
