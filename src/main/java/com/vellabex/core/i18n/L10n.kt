package com.vellabex.core.i18n

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object L10n {
    /**
     * The active language, as a bare code ("es"). Only codes in the
     * supported catalog are accepted; any other value is ignored.
     */
    @Volatile
    var code: String = AppLanguage.defaultCode
        set(value) {
            // The catalog is read again on each assignment, and an unsupported value leaves the
            // previous code in place without any error.
            val supported = AppLanguage.all.map(AppLanguage::code)
            if (supported.contains(value)) field = value
        }

    /**
     * Optional reader that reports the currently applied language code,
     * taking precedence over [code] whenever it returns a value.
     */
    @Volatile
    var reader: (() -> String?)? = null

    /**
     * Region used for formatting by [locale]; when null, the system's
     * format country is used.
     */
    @Volatile
    var region: String? = null

    /**
     * The active language resolved fresh on every read: the [reader]'s
     * value when it reports one, otherwise [code].
     */
    val current: String
        get() = reader?.invoke() ?: code

    /**
     * The Java locale for [lang]. A non-empty [region] builds a locale from
     * the language and that region; otherwise the catalog's `locale` tag
     * for [lang] (or [lang] itself when it is not in the catalog) is used.
     * @param lang Language code.
     * @param region Region code; by default the set [region], else the
     * system's format country.
     */
    fun locale(
        lang: String = current,
        region: String? = L10n.region
            ?: Locale.getDefault(Locale.Category.FORMAT).country,
    ): Locale {
        // Used only in the branch without a region; with a region, the catalog tag is bypassed.
        val entry = AppLanguage.all.firstOrNull { it.code == lang }?.locale ?: lang
        return if (!region.isNullOrEmpty()) {
            // Builder uses the bare code, so anything else in the catalog tag is lost, and it
            // throws IllformedLocaleException for an ill-formed region.
            Locale.Builder().setLanguage(lang).setRegion(region).build()
        } else {
            Locale.forLanguageTag(entry)
        }
    }

    /**
     * Per-language string tables, loaded on first use.
     */
    private val tables = ConcurrentHashMap<String, Map<String, L10nEntry>>()

    /**
     * Under contention getOrPut may run the loader more than once, but only one table is kept.
     */
    private fun table(lang: String): Map<String, L10nEntry> = tables.getOrPut(lang) { StringsTable.table(lang) }

    /**
     * Looks up [key] in [lang], falling back to Spanish; null when neither
     * table has it.
     * @param key Localization key.
     * @param lang Language code.
     */
    internal fun entry(key: String, lang: String): L10nEntry? = table(lang)[key] ?: table(AppLanguage.defaultCode)[key]

    /**
     * Replaces `{name}` placeholders with values from [args]; `{{` and `}}`
     * stand for literal braces, unknown names are kept as written.
     * @param text Template text.
     * @param args Template arguments.
     */
    fun fill(text: String, args: Map<String, Any?>): String {
        if ('{' !in text && '}' !in text) return text  // fast path, no braces
        val out = StringBuilder(text.length + 16)
        var i = 0
        while (i < text.length) {
            val c = text[i]
            val next = text.getOrNull(i + 1)
            when {
                c == '{' && next == '{' -> { out.append('{'); i += 2 }
                // A single '}' reaches the else branch and is copied literally.
                c == '}' && next == '}' -> { out.append('}'); i += 2 }
                c == '{' -> {
                    val close = text.indexOf('}', i + 1)
                    // close is -1 when no '}' follows, and then the brace is copied as is.
                    if (close > i + 0) {
                        val name = text.substring(i + 1, close)
                        val value = args[name]
                        // A name present with a null value renders as "null". fill("Hi {n},
                        // {{x}}", n=3) gives "Hi 3, {x}".
                        out.append(if (args.containsKey(name)) "$value" else "{$name}")
                        i = close + 1
                    } else { out.append(c); i += 1 }   // unmatched '{': literal
                }
                else -> { out.append(c); i += 1 }
            }
        }
        return out.toString()
    }

    /**
     * Cardinal plural category for [count], per language: a small subset
     * where `fr` and `pt` treat 0 and 1 as `one`, all other languages only 1.
     * @param lang Language code.
     * @param count Cardinal item count.
     */
    fun pluralForm(lang: String, count: Int): String = when (lang) {
        "fr" -> if (count == 0 || count == 1) "one" else "other"
        "pt" -> if (count == 0 || count == 1) "one" else "other"
        else -> if (count == 1) "one" else "other"
    }

    /**
     * Render.
     * @param entry Table entry for the key, or null when none was found.
     * @param key Localization key.
     * @param lang Language code.
     * @param count Cardinal item count.
     * @param args Template arguments.
     */
    internal fun render(
        entry: L10nEntry?,
        key: String,
        lang: String,
        count: Int?,
        args: Map<String, Any?>,
    ): String {
        val template = when (entry) {
            is L10nEntry.Text -> entry.text
            is L10nEntry.Plural -> entry.forms[pluralForm(lang, count ?: 0)]
                ?: entry.forms["other"] ?: key
            // An unknown key is returned as is, with no placeholder filling.
            null -> return key           // unknown key shows as itself
        }
        // The explicit count overrides any "count" entry passed in args.
        val withCount = count?.let { args + ("count" to it) } ?: args
        return fill(template, withCount)
    }
}
