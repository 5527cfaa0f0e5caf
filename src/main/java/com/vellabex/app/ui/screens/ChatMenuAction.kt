/*
 * Sets moreMenuChat to the captured chat when invoked, marking which chat the menu is for.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

internal class ChatMenuAction(
    val chat: ChatRowUi,
    val moreMenuChat: MutableState<ChatRowUi?>,
) : () -> Unit {
    override fun invoke() {
        moreMenuChat.value = chat
    }
}
