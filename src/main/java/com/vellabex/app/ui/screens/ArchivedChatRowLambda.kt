package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable

/** Contenido de la row de una conversación archivada. */
internal class ArchivedChatRowLambda(
    val chat: ChatRowUi,
    val onOpen: (String) -> Unit,
) {
    /**
     * Renders the same ChatRow as the swipeable chat row, with the open callback.
     */
    @Composable
    operator fun invoke() {
        ChatRow(chat, onOpen)
    }
}
