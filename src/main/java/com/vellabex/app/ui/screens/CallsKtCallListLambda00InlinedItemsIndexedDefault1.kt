/*
 * Builds each row's key by passing the row index and the item at that index to the key function.
 */
package com.vellabex.app.ui.screens

public class CallsKtCallListLambda00InlinedItemsIndexedDefault1(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<Any?>
) : (Int) -> Any? {
    public override fun invoke(index: Int): Any? = key.invoke(index.toInt(),
          items.get(index))
}
