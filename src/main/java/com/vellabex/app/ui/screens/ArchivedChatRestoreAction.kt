package com.vellabex.app.ui.screens

/** Acción del botón "Recuperar": desarchiva la conversación. */
internal class ArchivedChatRestoreAction(
    val onUnarchive: (String) -> Unit,
    val chat: ChatRowUi,
) : () -> Unit {
    override fun invoke() {
        // Only the conversation id reaches the unarchive callback.
        onUnarchive(chat.conversationId)
    }
}
