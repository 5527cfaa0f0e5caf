package com.vellabex.app.ui.screens

/** Maps a list position to the key of the item at that position. */
private fun itemKeyLookup(
    key: (ThreadItem) -> Any,
    items: List<ThreadItem>,
): (Int) -> Any = {
    key(items[it])
}
