package com.vellabex.core.session

import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.Lin
import java.util.regex.Pattern

/**
 * Presenta las líneas de sistema que se muestran dentro del hilo en el
 * idioma de lectura del usuario.
 *
 * Las líneas se guardan escritas en el idioma de almacenamiento ([STORED]).
 * Cada línea se declara AQUÍ por su clave y su forma reconocible se extrae
 * del propio catálogo en ese idioma — `Lin(STORED, key)` —, de modo que
 * cambiar el texto del catálogo lo cambia también acá sin tocar este
 * archivo.
 *
 * Si un texto no casa con ninguna línea, se muestra tal cual.
 */
internal object SystemLines {
    /**
     * Only `{name}` holes that start with a letter become capture groups. Any other braces in the
     * catalog text stay literal.
     */
    private val HOLE = Regex("""\{([a-zA-Z][a-zA-Z0-9_]*)\}""")

    /** Idioma en el que se almacenan las líneas de sistema. */
    const val STORED = "es"

    /**
     * Una línea del catálogo reconocible y cómo rendirla. Reordenarlas
     * cambia cuál casa primero cuando dos variantes se parecen: las más
     * concretas antes que las que las engloban.
     */
    internal class Line(key: String, val render: (Map<String, String>) -> String?) {
        /** Regex + nombres de grupo, de la plantilla singular y la general.
         *  `distinct()` evita compilar dos veces la misma plantilla cuando
         *  ambas formas coinciden. */
        private val patterns: List<Pair<Regex, List<String>>> =
            listOf(Lin(STORED, key, 1), Lin(STORED, key)).distinct().map(::pattern)

        /** Parte la plantilla por sus `{placeholder}` y lo deja como regex. */
        private fun pattern(template: String): Pair<Regex, List<String>> {
            val names = mutableListOf<String>()
            val expression = StringBuilder()
            var cursor = 0
            for (hole in HOLE.findAll(template)) {
                // Quoting makes regex characters in the catalog text, such as dots or parentheses,
                // match only themselves.
                expression.append(Pattern.quote(template.substring(cursor, hole.range.first)))
                // Each hole must take at least one character. With matchEntire, the lazy group
                // still has to reach the next literal part. For "{a}{b}" against "xyz", a gets "x"
                // and b gets "yz".
                expression.append("(.+?)")
                names += hole.groupValues[1]
                cursor = hole.range.last + 1
            }
            expression.append(Pattern.quote(template.substring(cursor)))
            // Names or durations that contain line breaks still match.
            return Regex(expression.toString(), RegexOption.DOT_MATCHES_ALL) to names
        }

        fun match(text: String): Map<String, String>? {
            for ((regex, names) in patterns) {
                val result = regex.matchEntire(text) ?: continue
                // Group 0 is the whole match, so hole i is group i+1. If a name appears twice, the
                // last capture wins in toMap.
                return names.mapIndexed { index, name -> name to result.groupValues[index + 1] }.toMap()
            }
            return null
        }
    }

    /**
     * The catalog is read on the first display call, not when the object is initialised.
     */
    private val lines: List<Line> by lazy {
        listOf(
            Line("notice.undecryptedPending") { params ->
                L("notice.undecryptedPending", params.count())
            },
            Line("notice.undecryptedLostFrom") { params ->
                L("notice.undecryptedLostFrom", params.count(), "name" to params["name"])
            },
            Line("notice.undecryptedLost") { params ->
                L("notice.undecryptedLost", params.count())
            },
            Line("notice.unsupportedMessage") { L("notice.unsupportedMessage") },
            // Si el nombre es la forma almacenada del texto de reserva, se
            // muestra ese texto de reserva ya traducido.
            Line("invite.peerJoined") { params ->
                L(
                    "invite.peerJoined",
                    "name" to params.name("invite.someone") { L("invite.someone") },
                )
            },
            Line("notice.keyChanged") { params ->
                L(
                    "notice.keyChanged",
                    "name" to params.name("account.theContact") { L("account.theContact") },
                )
            },
            Line("notice.clearedForEveryone") { L("notice.clearedForEveryone") },
            Line("notice.clearedHere") { L("notice.clearedHere") },
            Line("notice.clearedByPeer") { L("notice.clearedByPeer") },
            Line("notice.peerDeletedAccount") { params ->
                L(
                    "notice.peerDeletedAccount",
                    "name" to params.name("notice.yourContact") { L("notice.yourContact") },
                )
            },
            Line("disappearing.offByMe") { L("disappearing.offByMe") },
            Line("disappearing.offByPeer") { L("disappearing.offByPeer") },
            Line("disappearing.onByMe") { params ->
                durationOf(params["duration"])?.let { L("disappearing.onByMe", "duration" to it) }
            },
            Line("disappearing.onByPeer") { params ->
                durationOf(params["duration"])?.let { L("disappearing.onByPeer", "duration" to it) }
            },
            Line("disappearing.statusOn") { params ->
                durationOf(params["duration"])?.let { L("disappearing.statusOn", "duration" to it) }
            },
            Line("chat.disappearingOff") { L("chat.disappearingOff") },
        )
    }

    // region notices

    /** Los avisos tal como se guardan, en el idioma de almacenamiento; al
     * mostrarlos, [display] los traduce al idioma de lectura. */
    fun undecryptedPending(count: Int): String = Lin(STORED, "notice.undecryptedPending", count)

    /**
     * An empty senderName still takes the named variant. Only null falls back to the line without
     * a name.
     */
    fun undecryptedLost(count: Int, senderName: String?): String =
        if (senderName != null) {
            Lin(STORED, "notice.undecryptedLostFrom", count, "name" to senderName)
        } else {
            Lin(STORED, "notice.undecryptedLost", count)
        }

    fun unsupportedMessage(): String = Lin(STORED, "notice.unsupportedMessage")

    /**
     * A missing or empty name is replaced by the stored fallback text. On display, name() turns
     * that text back into the translated fallback.
     */
    fun keyChanged(peerName: String?): String =
        Lin(
            STORED,
            "notice.keyChanged",
            null,
            "name" to (peerName?.takeIf { it.isNotEmpty() } ?: Lin(STORED, "account.theContact")),
        )

    fun chatClearedForEveryone(): String = Lin(STORED, "notice.clearedForEveryone")

    fun chatClearedByPeer(): String = Lin(STORED, "notice.clearedByPeer")

    fun chatClearedHere(): String = Lin(STORED, "notice.clearedHere")

    fun peerDeletedAccount(peerName: String?): String =
        Lin(
            STORED,
            "notice.peerDeletedAccount",
            null,
            "name" to (peerName?.takeIf { it.isNotEmpty() } ?: Lin(STORED, "notice.yourContact")),
        )

    fun peerJoined(peerName: String?): String =
        Lin(
            STORED,
            "invite.peerJoined",
            null,
            "name" to (peerName?.takeIf { it.isNotEmpty() } ?: Lin(STORED, "invite.someone")),
        )

    /**
     * Si [text] es una línea del catálogo almacenado rinde la versión en el
     * idioma de lectura; si no, lo devuelve intacto. Una línea que casa pero
     * no puede rendirse deja paso a las siguientes.
     */
    fun display(text: String): String {
        for (line in lines) {
            val params = line.match(text) ?: continue
            // A null render, such as a disappearing line with an unknown duration, does not end
            // the search. The next line in the list is tried, and if none renders, the text is
            // shown unchanged.
            return line.render(params) ?: continue
        }
        return text
    }

    // endregion

    // region disparadores

    private fun Map<String, String>.count(): Int = this["count"]?.toIntOrNull() ?: 1

    /**
     * A missing name compares as "". A contact whose real name equals the stored fallback text is
     * also shown as the translated fallback.
     */
    private fun Map<String, String>.name(referenceKey: String, fallback: () -> String): String {
        val value = this["name"].orEmpty()
        return if (value == Lin(STORED, referenceKey)) fallback() else value
    }

    /** Traduce la duración almacenada; si no casa con ninguna conocida,
     * devuelve null y la línea no se traduce. */
    private fun durationOf(raw: String?): String? = when (raw) {
        // Each branch compares raw by equality against the stored-language text. A null raw
        // matches none of them and yields null.
        Lin(STORED, "disappearing.thirtySeconds") -> L("disappearing.thirtySeconds")
        Lin(STORED, "disappearing.fiveMinutes") -> L("disappearing.fiveMinutes")
        Lin(STORED, "disappearing.oneHour") -> L("disappearing.oneHour")
        Lin(STORED, "disappearing.oneDay") -> L("disappearing.oneDay")
        Lin(STORED, "disappearing.oneWeek") -> L("disappearing.oneWeek")
        else -> null
    }

    // endregion
}
