package com.vellabex.core.i18n

/**
 * L10n entry.
 */
internal sealed interface L10nEntry {
    /**
     * Defines the Text type.
     */
    data class Text(val text: String) : L10nEntry
    /**
     * Defines the Plural type.
     */
    data class Plural(val forms: Map<String, String>) : L10nEntry
}
