package com.vellabex.app.ui.screens

/** The "Details" action; hands the bubble's message to [onDetails]. */
internal class DetailsAction(
    private val onDetails: (MessageUi) -> Unit,
    private val item: ThreadItem.Message,
) : () -> Unit {
    /**
     * Forwards the message unchanged; showing the details is left to onDetails.
     */
    override fun invoke() = onDetails(item.message)
}
