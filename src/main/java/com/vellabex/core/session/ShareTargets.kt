package com.vellabex.core.session

import java.text.Normalizer

/**
 * Pure helpers for the share-extension recipient picker.
 */
object ShareTargets {
    /** Lower-cased, accent-folded text used only for matching user-entered search text. */
    private fun fold(s: String): String =
        Normalizer.normalize(s, Normalizer.Form.NFD)
            .replace(Regex("\\p{M}+"), "")
            .lowercase()
            .trim()

    /** Up to two initials for stable text avatar fallback. Ids are never used here. */
    fun initials(name: String): String {
        val parts = name.split(' ').filter { it.isNotEmpty() }
        // Takes the first letter of the first two words only: "ana maria lopez" gives "AM".
        val letters = parts.take(2).joinToString("") { it.first().toString() }
        // A name that is empty or only spaces falls back to its first character, which may be a
        // space.
        return if (letters.isEmpty()) name.take(1).uppercase() else letters.uppercase()
    }

    /** Names only; accents in either query or names are ignored. */
    fun <T> matching(items: List<T>, query: String, name: (T) -> String): List<T> {
        val needle = fold(query)
        // A query that folds to empty, such as only spaces, returns every item unchanged.
        if (needle.isEmpty()) return items
        // The match is a substring match after folding, so "jos" matches "José".
        return items.filter { fold(name(it)).contains(needle) }
    }

    /**
     * Non-archived entries first, then most recently active first; entries without
     * activity come after the active ones in their original order. The sort is stable.
     */
    fun <T> order(items: List<T>, lastActivity: (T) -> Long?, archived: (T) -> Boolean): List<T> =
        items.withIndex().sortedWith(
            compareBy<IndexedValue<T>> { archived(it.value) }
                .thenBy { lastActivity(it.value) == null }
                .thenByDescending { lastActivity(it.value) ?: 0L }
                .thenBy { it.index },
        ).map { it.value }

    /** Picker header: the selected names joined with commas. */
    fun selectionLabel(names: List<String>): String = names.joinToString(", ")
}
