/*
 * Turns an item-based content-type function into the grid's index-based form by looking up
 * items[index].
 */
package com.vellabex.app.ui.screens

class SymbolPickerItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
