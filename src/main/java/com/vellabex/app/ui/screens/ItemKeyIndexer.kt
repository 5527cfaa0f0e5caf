/*
 * Maps a list index to the key the selector derives for that item.
 */
package com.vellabex.app.ui.screens

class ItemKeyIndexer<T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
  override fun invoke(index: Int): Any {
    return key.invoke(items.get(index))
  }
}
