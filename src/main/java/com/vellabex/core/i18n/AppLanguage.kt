package com.vellabex.core.i18n

/**
 * App language.
 */
data class AppLanguage(
    /**
     * Defines the code.
     */
    val code: String,
    /**
     * Defines the name.
     */
    val name: String,
    /**
     * Defines the locale.
     */
    val locale: String,
) {
    companion object {
        /**
         * All.
         */
        val all: List<AppLanguage> get() = StringsTable.languages

        /**
         * Default code.
         */
        val defaultCode = "es"

        /**
         * Strips a regional subtag: "pt-BR" -> "pt", "zh-Hans-CN" -> "zh".
         */
        fun base(tag: String): String = tag.lowercase().replace('_', '-')
            .substringBefore('-')

        /**
         * The app's initial language given the ordered preferences
         * (language tags, most-preferred first): the first preferred language
         * that is in the supported catalog (pt-BR -> pt), or, failing that,
         * the first preferred language mapped through the fallback table,
         * or English.
         */
        fun initial(preferred: List<String>): String {
            val supported = all.map { it.code }.toSet()
            val preferredBases = preferred.map { base(it) }

            // Order of preference beats catalog order: ["de-DE", "pt-BR"] gives "pt" when only
            // "pt" is supported.
            preferredBases.firstOrNull { it in supported }?.let { return it }

            // Only the first preference goes through the fallback table; later ones are never
            // mapped.
            preferredBases.firstOrNull()?.let { system ->
                StringsTable.fallback[system]?.let { return it }
            }
            // An empty list or an unmapped first preference ends in "en", not in defaultCode.
            return "en"
        }
    }
}
