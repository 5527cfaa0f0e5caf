/*
 * Composable content that draws ChatRow with the captured chat and its onOpen callback.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable

internal class ChatRowSwipeLambda(
    val chat: ChatRowUi,
    val onOpen: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        ChatRow(chat, onOpen)
    }
}
