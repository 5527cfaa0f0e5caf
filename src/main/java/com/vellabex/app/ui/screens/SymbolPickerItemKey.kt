/*
 * Maps a grid index to the key function's result for items[index].
 */
package com.vellabex.app.ui.screens

class SymbolPickerItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
