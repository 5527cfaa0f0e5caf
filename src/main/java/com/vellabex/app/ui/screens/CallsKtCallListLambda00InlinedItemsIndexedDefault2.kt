package com.vellabex.app.ui.screens

public class CallsKtCallListLambda00InlinedItemsIndexedDefault2(private val items: List<Any?>)
    : (Int) -> Any? {
    // All rows share one content type; the lookup only checks the index.
    public override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException when the index is outside items.
        items.get(index)
        return null
    }
}
