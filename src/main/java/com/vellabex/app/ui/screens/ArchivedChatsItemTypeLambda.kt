/*
 * Reads items[index], which throws when index is out of range, then returns null for every index.
 */
package com.vellabex.app.ui.screens

class ArchivedChatsItemTypeLambda(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        return null
    }
}
