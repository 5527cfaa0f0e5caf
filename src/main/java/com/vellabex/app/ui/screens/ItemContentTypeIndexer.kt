/*
 * Maps a list index to its item's content type through the given selector.
 */
package com.vellabex.app.ui.screens

class ItemContentTypeIndexer<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return contentType.invoke(items.get(index))
  }
}
