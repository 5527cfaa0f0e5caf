package com.vellabex.app.ui.screens

/** The "Reply" action; starts a reply to the bubble's message. */
internal class ReplyAction(
    private val onReply: (MessageUi) -> Unit,
    private val item: ThreadItem.Message,
) : () -> Unit {
    /**
     * Reads item.message on each call rather than capturing it at construction.
     */
    override fun invoke() = onReply(item.message)
}
