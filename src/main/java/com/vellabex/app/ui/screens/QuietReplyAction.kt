package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

/** The quiet reply hook: stores this [item]'s message id in [quietReplyId], then replies to it
 * via [reply]. */
internal class QuietReplyAction(
    private val item: ThreadItem.Message,
    private val reply: (MessageUi) -> Unit,
    private val quietReplyId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The id is stored before reply runs, so reply can already read it from quietReplyId.
        quietReplyId.value = item.message.id
        reply(item.message)
    }
}
