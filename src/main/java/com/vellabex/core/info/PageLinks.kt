package com.vellabex.core.info

/** Links de las páginas de información (website y legales). */
data class PageLinks(
    val website: String,
    val privacy: String,
    val terms: String,
    val licenses: String,
    val support: String,
) {
    /**
     * Returns null for any key other than these five property names; matching is exact and
     * case-sensitive.
     */
    operator fun get(key: String): String? = when (key) {
        "website" -> website
        "privacy" -> privacy
        "terms" -> terms
        "licenses" -> licenses
        "support" -> support
        else -> null
    }
}
