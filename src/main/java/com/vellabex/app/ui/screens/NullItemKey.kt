package com.vellabex.app.ui.screens

/** Default item key: none, so the list falls back to positional keys. */
private object NullItemKey : (ThreadItem) -> Any? {
    /**
     * Every item gets the same null key, whatever it holds.
     */
    override fun invoke(item: ThreadItem): Any? = null
}
