/*
 * Converts between the canonical ContactCard and vCard text. build writes one vCard 3.0 card as
 * UTF-8 with CRLF line ends and marks the first phone, email, address and URL as pref. parse first
 * joins folded and quoted-printable soft-broken lines into logical lines. It then reads properties
 * from the first BEGIN:VCARD up to the next END:VCARD. Phones and emails are kept with their group
 * prefix until the end, so an X-ABLABEL line of the same group can become their label even when it
 * comes after them. The private helpers do the escaping, component splitting, kind mapping and
 * charset decoding.
 */
package com.vellabex.core.protocol

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * vCard sobre la [ContactCard] canónica: siempre serializa VERSION:3.0; el parser tolera
 * plegados, QUOTED-PRINTABLE y saltos de línea sueltos.
 */
object VCard {

    /** Serializa a vCard 3.0 en UTF-8 con líneas terminadas en CRLF. */
    fun build(card: ContactCard): ByteArray {
        val lines = mutableListOf("BEGIN:VCARD", "VERSION:3.0")
        // N: family;given;middle;prefix;suffix — siempre lleno: si todas las partes están
        // vacías, el nombre visible va como given. Partes vacías, no omitidas.
        val parts = listOf(card.family, card.given, card.middle, card.prefix, card.suffix)
        // When every structured part is blank, the display name goes into the given slot, so a
        // card named "Ana" with no parts gives "N:;Ana;;;".
        lines += "N:" + (if (parts.all { it.isBlank() }) listOf("", card.name, "", "", "") else parts)
            .joinToString(";") { escape(it) }
        lines += "FN:" + escape(card.name)
        if (card.nickname.isNotBlank()) lines += "NICKNAME:" + escape(card.nickname)
        // ORG is written when either value is present, with the department as a second component;
        // a department without an organization gives "ORG:;Sales".
        if (card.organization.isNotBlank() || card.department.isNotBlank()) {
            lines += "ORG:" + escape(card.organization) +
                (if (card.department.isNotBlank()) ";" + escape(card.department) else "")
        }
        if (card.title.isNotBlank()) lines += "TITLE:" + escape(card.title)
        card.phones.forEachIndexed { i, f ->
            val types = when (f.kind) {
                "cell" -> listOf("CELL", "VOICE")
                "work" -> listOf("WORK", "VOICE")
                "home" -> listOf("HOME", "VOICE")
                "work_fax" -> listOf("WORK", "FAX")
                "home_fax" -> listOf("HOME", "FAX")
                "pager" -> listOf("PAGER")
                "main" -> listOf("MAIN")
                else -> listOf("VOICE")
            }
            // Only index 0 gets pref, so the first work_fax phone becomes
            // "TEL;type=WORK;type=FAX;type=pref:…". Unknown kinds fall back to VOICE.
            lines += "TEL" + (types + if (i == 0) listOf("pref") else emptyList()).joinToString("") { ";type=$it" } + ":" + escape(f.value)
        }
        card.emails.forEachIndexed { i, f ->
            val types = listOf("INTERNET") + when (f.kind) {
                "home" -> listOf("HOME")
                "work" -> listOf("WORK")
                else -> emptyList()
            } + if (i == 0) listOf("pref") else emptyList()
            // INTERNET is always the first type, so a first home email is
            // "EMAIL;type=INTERNET;type=HOME;type=pref:…".
            lines += "EMAIL" + types.joinToString("") { ";type=$it" } + ":" + escape(f.value)
        }
        card.addresses.forEachIndexed { i, a ->
            val types = listOfNotNull(
                when (a.kind) { "work" -> "WORK"; "home" -> "HOME"; else -> null },
                if (i == 0) "pref" else null,
            )
            // ADR: pobox;ext;street;city;region;postcode;country — sin PO box/extendida.
            val adr = listOf("", "", a.street, a.city, a.region, a.postcode, a.country)
            // Each component is escaped on its own, so a ';' inside the street cannot shift the
            // later fields.
            lines += "ADR" + types.joinToString("") { ";type=$it" } + ":" + adr.joinToString(";") { escape(it) }
        }
        card.urls.forEachIndexed { i, u ->
            lines += "URL" + (if (i == 0) ";type=pref" else "") + ":" + escape(u)
        }
        if (card.note.isNotBlank()) lines += "NOTE:" + escape(card.note)
        lines += "END:VCARD"
        // The lines are not folded, however long they are. The trailing CRLF also ends the
        // END:VCARD line.
        return (lines.joinToString("\r\n") + "\r\n").toByteArray(Charsets.UTF_8)
    }

    /** Nombre de fichero .vcf: las '/' se sustituyen por '-'. */
    fun fileName(nombre: String): String = "${nombre.replace("/", "-")}.vcf"

    /** Desdobla plegados, decodifica QUOTED-PRINTABLE y tolera LF suelto. X-ABLABEL se
     *  conserva como label de los teléfonos/emails del mismo grupo. Devuelve null si no
     *  hay ningún BEGIN:VCARD. */
    fun parse(bytes: ByteArray): ContactCard? {
        // A leading byte-order mark would otherwise stick to the first line, and BEGIN:VCARD would
        // not match.
        val text = String(bytes, Charsets.UTF_8).removePrefix("\uFEFF")
        val logical = mutableListOf<String>()
        // The delimiters are tried in order at each position, so CRLF is consumed as one break and
        // does not leave an empty line between two breaks.
        text.split("\r\n", "\n", "\r").forEach { raw ->
            if (logical.isNotEmpty() && (raw.startsWith(" ") || raw.startsWith("\t"))) {
                // A folded line drops exactly one leading space or tab and is appended to the
                // previous logical line.
                logical[logical.lastIndex] = logical.last() + raw.substring(1)
            } else if (logical.isNotEmpty() && logical.last().endsWith("=") &&
                logical.last().substringBefore(':').contains("QUOTED-PRINTABLE", ignoreCase = true)
            ) {
                // QUOTED-PRINTABLE: un '=' final es un salto de línea suave; se une con la
                // línea siguiente antes de decodificar para no partir un carácter multibyte.
                logical[logical.lastIndex] = logical.last().dropLast(1) + raw
            } else {
                logical += raw
            }
        }

        var family = ""; var given = ""; var middle = ""; var prefix = ""; var suffix = ""
        var fn = ""; var nickname = ""; var org = ""; var dept = ""; var title = ""; var note = ""
        // Labels only come from grouped X-ABLABEL lines, keyed by the lower-cased group such as
        // "item1".
        val labels = mutableMapOf<String, String>() // itemN -> etiqueta limpia (X-ABLABEL)
        val phones = mutableListOf<Pair<String, ContactField>>() // group -> field
        val emails = mutableListOf<Pair<String, ContactField>>()
        val addresses = mutableListOf<ContactAddress>()
        val urls = mutableListOf<String>()
        // This stays false until BEGIN:VCARD is seen, so lines before the card are ignored. It
        // also tells the end of the method whether any card was found.
        var inCard = false

        for (line in logical) {
            when {
                line.equals("BEGIN:VCARD", ignoreCase = true) -> { inCard = true; continue }
                // Only the first END after a BEGIN stops parsing, so later cards in the same bytes
                // are ignored. A stray END before any BEGIN is skipped.
                line.equals("END:VCARD", ignoreCase = true) -> if (inCard) break else continue
            }
            if (!inCard) continue
            val colon = line.indexOf(':')
            // This skips lines with no colon or with an empty property name.
            if (colon <= 0) continue
            val head = line.substring(0, colon).split(';')
            // For "item1.TEL", the group is "item1" and the property is "TEL". Without a dot, the
            // group is "" and the property is the whole head.
            val group = head[0].substringBefore('.', "").lowercase()
            val prop = head[0].substringAfter('.').uppercase()
            val types = mutableSetOf<String>()
            var encoding = ""
            var charset = "UTF-8"
            head.drop(1).forEach { param ->
                val name = param.substringBefore('=', "").uppercase()
                val value = param.substringAfter('=')
                when (name) {
                    "TYPE", "" -> if (name.isEmpty() && value.trim().equals("QUOTED-PRINTABLE", ignoreCase = true)) encoding = "QUOTED-PRINTABLE"
                        else value.split(',').forEach { types += it.trim().trim('"').uppercase() }
                    "ENCODING" -> encoding = value.uppercase()
                    "CHARSET" -> charset = value
                }
            }
            // Base64 values are skipped before decoding, so PHOTO data never reaches a field.
            if (encoding == "B" || encoding == "BASE64") continue // fotos/binarios: se ignoran al parsear
            var value = line.substring(colon + 1)
            // Quoted-printable is decoded before unescaping, because the backslash escapes may
            // themselves be encoded.
            if (encoding == "QUOTED-PRINTABLE") value = quotedPrintable(value, charset)
            when (prop) {
                "N" -> components(value).let {
                    family = part(it, 0); given = part(it, 1); middle = part(it, 2)
                    prefix = part(it, 3); suffix = part(it, 4)
                }
                "FN" -> fn = unescape(value)
                "NICKNAME" -> nickname = unescape(value)
                "ORG" -> components(value).let { org = part(it, 0); dept = part(it, 1) }
                "TITLE" -> title = unescape(value)
                "NOTE" -> note = unescape(value)
                "TEL" -> unescape(value).removePrefix("tel:").trim().takeIf { it.isNotEmpty() }?.let { phones += group to ContactField(it, phoneKind(types)) }
                "EMAIL" -> unescape(value).trim().takeIf { it.isNotEmpty() }?.let { emails += group to ContactField(it, emailKind(types)) }
                "URL" -> unescape(value).trim().takeIf { it.isNotEmpty() }?.let { urls += it }
                "ADR" -> components(value).let { c ->
                    // 0 pobox, 1 ext, 2 street, 3 city, 4 region, 5 postcode, 6 country
                    val a = ContactAddress(part(c, 2), part(c, 3), part(c, 4), part(c, 5), part(c, 6), placeKind(types))
                    // Addresses whose formatted form is empty are dropped, which discards ADR
                    // lines made only of separators.
                    if (a.formatted.isNotEmpty()) addresses += a
                }
                "X-ABLABEL" -> if (group.isNotEmpty()) labels[group] = appleLabel(unescape(value))
            }
        }
        // A card is returned only if a BEGIN:VCARD was seen, even if the card had no properties.
        if (!inCard) return null

        // The display name falls back in this order: FN, then the joined name parts ("Ana Ruiz"
        // for given Ana and family Ruiz), then the organization, then the first phone, then the
        // first email, and last the literal "Contacto".
        val display = (fn.trim()
            .ifEmpty { listOf(prefix, given, middle, family, suffix).filter { it.isNotBlank() }.joinToString(" ") }
            .ifEmpty { org }
            .ifEmpty { phones.firstOrNull()?.second?.value.orEmpty() }
            .ifEmpty { emails.firstOrNull()?.second?.value.orEmpty() })
            .ifEmpty { "Contacto" }
        return ContactCard(
            name = display,
            given = given, family = family, middle = middle, prefix = prefix, suffix = suffix,
            nickname = nickname, organization = org, department = dept, title = title,
            phones = phones.map { (g, f) -> f.copy(label = labels[g] ?: f.label) },
            emails = emails.map { (g, f) -> f.copy(label = labels[g] ?: f.label) },
            addresses = addresses, urls = urls, note = note,
        )
    }

    /** Kind canónico desde los TYPE de un TEL; las combinaciones se miran antes que los tipos simples. */
    private fun phoneKind(types: Set<String>): String? = when {
        "FAX" in types && "WORK" in types -> "work_fax"
        "FAX" in types -> "home_fax"
        "CELL" in types || "MOBILE" in types || "IPHONE" in types -> "cell"
        "PAGER" in types -> "pager"
        "MAIN" in types -> "main"
        "WORK" in types -> "work"
        "HOME" in types -> "home"
        "OTHER" in types -> "other"
        else -> null
    }

    /**
     * A value typed both WORK and HOME maps to work, because WORK is checked first.
     */
    private fun emailKind(types: Set<String>): String? = when {
        "WORK" in types -> "work"
        "HOME" in types -> "home"
        "OTHER" in types -> "other"
        else -> null
    }

    private fun placeKind(types: Set<String>): String? = when {
        "WORK" in types -> "work"
        "HOME" in types -> "home"
        else -> null
    }

    /** Label de Apple: viene envuelto en _$!<Label>!$_; se desenvuelve. */
    private fun appleLabel(raw: String): String =
        raw.removePrefix("_\$!<").removeSuffix(">!\$_")

    /** Desescapa VALOR + parte de componentes de un stacked field, partiendo por ';'
     *  *no escapado* (\; sobrevive como ';'). */
    private fun components(value: String): List<String> {
        // Escaped pairs are copied raw and unescaped only per component. So "Ruiz\;Gil;Ana" splits
        // into "Ruiz;Gil" and "Ana", and each part is then trimmed.
        val parts = mutableListOf<String>()
        val cur = StringBuilder()
        var i = 0
        while (i < value.length) {
            val c = value[i]
            if (c == '\\' && i + 1 < value.length) { cur.append(c).append(value[i + 1]); i += 2; continue }
            if (c == ';') { parts += unescape(cur.toString()); cur.clear() } else cur.append(c)
            i++
        }
        // The last component is always added, so an empty value still yields one empty part.
        parts += unescape(cur.toString())
        return parts.map { it.trim() }
    }

    private fun unescape(v: String): String {
        val sb = StringBuilder()
        var i = 0
        while (i < v.length) {
            val c = v[i]
            // Escaped n or N becomes a newline, and any other escaped character stands for itself.
            // A lone trailing backslash is kept as it is.
            if (c == '\\' && i + 1 < v.length) {
                val n = v[i + 1]
                sb.append(if (n == 'n' || n == 'N') '\n' else n)
                i += 2
            } else { sb.append(c); i++ }
        }
        return sb.toString()
    }

    /** Escapa el valor: barras, saltos de línea, ';' y ','; los '\r' se descartan. */
    private fun escape(v: String): String {
        val sb = StringBuilder()
        v.forEach { c ->
            when (c) {
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> {}
                ';' -> sb.append("\\;")
                ',' -> sb.append("\\,")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /** Decodifica QUOTED-PRINTABLE acumulando BYTES (los '=XX' multibyte de UTF-8 tienen
     *  que decodificarse juntos) y decodifica solo al final con el charset del CHARSET=,
     *  o en UTF-8 si ese charset no vale. */
    private fun quotedPrintable(v: String, charset: String): String {
        // The decoded bytes are collected first, so "=C3=A9" becomes the two bytes of "é" and is
        // turned into text only at the end.
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < v.length) {
            val c = v[i]
            // The check lets a final "=C3" decode. A '=' not followed by two hex digits is written
            // literally.
            if (c == '=' && i + 2 < v.length) {
                val code = v.substring(i + 1, i + 3).toIntOrNull(16)
                if (code != null) { out.write(code); i += 3; continue }
            }
            // A character that is not encoded is written as its UTF-8 bytes.
            out.write(c.toString().toByteArray())
            i++
        }
        return try {
            // Charset.forName throws for an illegal or unsupported CHARSET value, and in that case
            // the bytes are read as UTF-8 instead.
            String(out.toByteArray(), Charset.forName(charset))
        } catch (e: Exception) {
            String(out.toByteArray(), Charsets.UTF_8)
        }
    }

    /**
     * A missing component reads as "", so "N:Ruiz" gives only a family name.
     */
    private fun part(list: List<String>, i: Int): String = list.getOrElse(i) { "" }
}
