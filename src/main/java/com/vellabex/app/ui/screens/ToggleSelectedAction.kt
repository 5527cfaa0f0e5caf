package com.vellabex.app.ui.screens

/**
 * The rendered [Bubble]'s multi-select hook: hands [onToggleSelected] the [item]'s message.
 */
internal class ToggleSelectedAction(private val onToggleSelected: (MessageUi) -> Unit, private val item: ThreadItem.Message) : () -> Unit {
    /**
     * Passes the item's message as it is; the callback owns any selection state.
     */
    override fun invoke() {
        val m = item.message
        onToggleSelected(m)
    }
}
