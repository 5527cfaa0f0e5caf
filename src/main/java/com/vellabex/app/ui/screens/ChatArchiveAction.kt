package com.vellabex.app.ui.screens

/** Acción del botón "Archivar": archiva la conversación. */
internal class ChatArchiveAction(
    val onArchive: (String) -> Unit,
    val chat: ChatRowUi,
) : () -> Unit {
    override fun invoke() {
        // Only the conversation id is handed to the archive callback.
        onArchive(chat.conversationId)
    }
}
