package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Relanza uno de los dos composables de borrado de chat con sus argumentos capturados. */
class ChatDeletionContentLambda(
    val deletion: ChatDeletion,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val changed: Int,
    val default: Int,
    val force: Int,
    val kind: Byte,
) : (Composer, Int) -> Any? {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ): Any? =
        when (kind.toInt()) {
            // Kind 0 runs the prompt; every other kind value, not just 1, runs the notice.
            0 -> chatDeletionPromptContent(deletion, onConfirm, onDismiss, changed, default, force, p1, p2)
            else -> chatDeletionNoticeContent(deletion, onConfirm, onDismiss, changed, default, force, p1, p2)
        }
}
