/*
 * Turns an item-based span function into the grid's index-based form, passing the item at the
 * given index.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class SymbolPickerItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> Any?,
    private val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The cast throws ClassCastException if span returns anything other than a GridItemSpan.
        return span.invoke(scope, items[index]) as GridItemSpan
    }
}
