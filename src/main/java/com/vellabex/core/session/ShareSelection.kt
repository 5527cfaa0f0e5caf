package com.vellabex.core.session

/**
 * The conversations picked in the share sheet, in the order they were picked. Immutable: each
 * change returns a new selection whose [ids] the caller stores back.
 */
data class ShareSelection(val ids: List<String>) {

    val isEmpty: Boolean get() = ids.isEmpty()

    fun has(id: String): Boolean = id in ids

    /** Adds [id] at the end, or removes it if it was already picked. */
    fun toggle(id: String): ShareSelection = ShareSelection(if (id in ids) ids - id else ids + id)

    /** Only the picked ids still in [available], in the same order. */
    fun keepOnly(available: Set<String>): ShareSelection = ShareSelection(ids.filter { it in available })
}
