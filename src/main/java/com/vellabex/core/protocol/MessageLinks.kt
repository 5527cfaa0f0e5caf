package com.vellabex.core.protocol

/**
 * Detección de enlaces clicables en el texto de los mensajes: correos, URLs con
 * esquema, direcciones `www.` y dominios sin esquema con un TLD conocido.
 *
 * Reglas:
 *  - tolerar enlaces con texto delante y detrás;
 *  - la puntuación al final se quita; un `)` final sólo se conserva si cierra un
 *    `(` abierto dentro del enlace;
 *  - los correos se devuelven con `mailto:` y lo que no trae esquema con `http://`.
 */
object MessageLinks {
    /** Puntuación de fin de oración que no suele ser parte de la URL. Un `)` sólo
     *  se quita si está DESBALANCEADO. */
    private const val TRAILING = ".,;:!?¡¿'\"»”’)]}"

    // TLDs reconocidos en dominios sin esquema ni `www.`.
    private val tlds = listOf(
        "com", "es", "org", "net", "io", "app", "dev", "eu", "info", "me", "co",
        "uk", "de", "fr", "it", "pt", "edu", "gov", "tv", "ly", "to", "gl", "cat",
        "gal", "eus", "mx", "ar", "cl", "pe", "us", "ch", "at", "nl", "be", "online",
        "shop", "site", "xyz", "ai", "gg", "fm",
    ).joinToString("|")
    /**
     * Alternatives are tried in order at each position. The bare lookbehind stops a match from
     * starting inside a word or just after '@', '.' or '-'.
     */
    private val pattern = Regex(
        listOf<String>(
            "(?<mail>[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,})",
            "(?<scheme>(?i:https?)://[^\\s<>\"«»]+)",
            "(?<www>(?i:www)\\.[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)+[^\\s<>\"«»]*)",
            "(?<bare>(?<![@\\w.-])[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)*\\.(?i:$tlds)\\b" +
                "(?:/[^\\s<>\"«»]*)?)",
        ).joinToString("|"),
    )

    fun find(text: String): List<MessageLink> =
        pattern.findAll(text).mapNotNull { m ->
            val start = m.range.first
            var end = m.range.last + 1
            while (end > start) {
                val c = text[end - 1]
                if (c !in TRAILING) break
                if (c == ')') {
                    val open = text.substring(start, end - 1).count { it == '(' }
                    val close = text.substring(start, end - 1).count { it == ')' }
                    if (open > close) break // the closer balances an earlier '(' and stays in the URL
                }
                end -= 1
            }
            var urlString = text.substring(start, end)
            if (urlString.isEmpty()) return@mapNotNull null
            when {
                m.groups["mail"] != null -> urlString = "mailto:$urlString"
                m.groups["scheme"] != null -> Unit
                else -> urlString = "http://$urlString"
            }
            // start and end index the original text, with end exclusive, after trimming. urlString
            // may be longer because of the added prefix.
            MessageLink(start, end, urlString)
        }.toList()
}
