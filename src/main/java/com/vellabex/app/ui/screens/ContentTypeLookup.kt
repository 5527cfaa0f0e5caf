/*
 * Turns a per-item content-type function into a lookup by list position.
 */
package com.vellabex.app.ui.screens

/**
 * Reads items at call time, and out-of-range positions throw.
 */
private fun contentTypeLookup(
    contentType: (ThreadItem) -> Any?,
    items: List<ThreadItem>,
): (Int) -> Any? = {
    contentType(items[it])
}
