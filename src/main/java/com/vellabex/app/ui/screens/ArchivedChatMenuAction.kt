package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

/** Acción del botón "Más": marca la conversación para el menú. */
internal class ArchivedChatMenuAction(
    val chat: ChatRowUi,
    val moreMenuChat: MutableState<ChatRowUi?>,
) : () -> Unit {
    override fun invoke() {
        // Overwrites any previous value. The menu then targets this chat.
        moreMenuChat.value = chat
    }
}
