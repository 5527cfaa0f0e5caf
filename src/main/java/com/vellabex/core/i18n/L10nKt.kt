@file:JvmName("L10nKt")

package com.vellabex.core.i18n

/**
 * Localized text for [key] in the current language, using [count] for the plural form.
 */
fun L(key: String, count: Int, vararg args: Pair<String, Any?>): String {
    // The language is read once, so the table lookup and the plural rule use the same code even if
    // reader changes meanwhile.
    val code = L10n.current
    return L10n.render(L10n.entry(key, code), key, code, count, args.toMap())
}

/**
 * Localized text for [key] in the given [lang].
 */
fun Lin(lang: String, key: String, count: Int? = null, vararg args: Pair<String, Any?>): String =
    L10n.render(L10n.entry(key, lang), key, lang, count, args.toMap())

/**
 * Localized text for [key] in the current language.
 */
fun L(key: String, vararg args: Pair<String, Any?>): String {
    val code = L10n.current
    // With a null count, no {count} value is supplied.
    return L10n.render(L10n.entry(key, code), key, code, null, args.toMap())
}
