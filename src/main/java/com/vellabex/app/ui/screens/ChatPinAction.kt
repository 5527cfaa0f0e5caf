package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

/** Acción del botón "Fijar": alterna el fijado; si no se pudo, enciende el aviso de límite. */
internal class ChatPinAction(
    val onTogglePin: (String) -> Boolean,
    val chat: ChatRowUi,
    val pinLimitReached: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A false result means the toggle was refused. The flag is only ever set to true here,
        // never cleared.
        if (!onTogglePin(chat.conversationId)) pinLimitReached.value = true
    }
}
