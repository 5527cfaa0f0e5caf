/*
 * Returns null as the content type for every valid index after reading items[index].
 */
package com.vellabex.app.ui.screens

class ChatsItemTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        return null
    }
}
