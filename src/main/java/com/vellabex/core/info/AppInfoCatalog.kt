/*
 * Builds the app's info catalog from a default-language JSON file, overlaid by the chosen
 * language's file, and turns it into typed values for one InfoTarget. load reads files through a
 * caller-supplied callback and hands the texts to parse. parse merges the overlay onto the base at
 * the JSON level, then Reader.catalog picks per-platform text, filters entries by "only" and
 * attaches Android release notes through a callback that tries the chosen locale before the base
 * one. Page links are resolved separately from the base "links" and the overlay "ownLinks", never
 * from the merged tree. Missing required keys or text throw rather than fall back to defaults.
 */
package com.vellabex.core.info

import com.vellabex.core.i18n.AppLanguage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Todo el texto público de la app (info, novedades, comparación), leído de un JSON por idioma
 * con el del idioma por defecto como base.
 */
data class AppInfoCatalog(
    val labels: InfoLabels,
    val pageLinks: PageLinks,
    val webLinks: List<InfoLink>,
    val whatsNewIntro: String,
    val releases: List<InfoRelease>,
    val about: InfoPage,
    val privacy: InfoPage,
    val support: InfoPage,
    val compare: Comparison,
) {
    /**
     * All loading and merging lives here, and each function takes its input through parameters.
     * The only shared state is the fixed platform key set, which both the companion and Reader
     * use.
     */
    companion object {
        const val ASSET_DIR = "app-info"

        /** Las claves de plataforma reconocidas en el JSON; cualquier otra es un error. */
        private val platformKeys = setOf("ios", "android", "play", "gos")

        /**
         * Carga el catálogo: el idioma por defecto como base y, si el usuario eligió otro, ese
         * encima. Revienta si falta el fichero base.
         */
        fun load(langCode: String, target: InfoTarget, read: (String) -> String?): AppInfoCatalog {
            val base = AppLanguage.defaultCode
            // The base file is mandatory, so error throws IllegalStateException when the callback
            // returns null. Despite its name, overrideText holds the base JSON.
            val overrideText = read("$base.json") ?: error("falta $base.json")
            // This is null when the user chose the default language, so no overlay file is read.
            val catName = langCode.takeUnless { it == base }
            // A missing overlay file also gives null, and the catalog is then built from the base
            // alone.
            val overText = catName?.let { read("$it.json") }
            // The lambda captures langCode and read, so Reader can fetch each Android version's
            // notes by code only when it needs them.
            return parse(overrideText, overText, target) { i -> loadNotes(langCode, base, read, ::localeFor, i) }
        }

        /** Solo los enlaces de página para el idioma elegido, sin armar el catálogo entero. */
        fun pageLinks(langCode: String, read: (String) -> String?): PageLinks {
            val base = AppLanguage.defaultCode
            val baseText = read("$base.json") ?: error("falta $base.json")
            val baseObject = Json.parseToJsonElement(baseText).jsonObject
            // For the default language, the links come from the base with no overlay.
            val catName = langCode.takeUnless { it == base } ?: return pageLinks(baseObject, null)
            // If the chosen language's file is missing, the read returns null and every link falls
            // back to the base.
            return pageLinks(baseObject, read("$catName.json")?.let { Json.parseToJsonElement(it).jsonObject })
        }

        /** Cada enlace sale de "ownLinks" del idioma si es texto; si no, de "links" de la base. */
        private fun pageLinks(en: JsonObject, out: JsonObject?): PageLinks {
            // The canonical URLs always come from the base's "links", and getValue throws if that
            // object or a requested key is missing.
            val canonical = en.getValue("links").jsonObject
            // An overlay without "ownLinks", or with a non-object there, contributes nothing.
            val own = out?.get("ownLinks") as? JsonObject
            // Only string values override a link. For example, "ownLinks": {"privacy": "x"}
            // replaces just privacy, while a number or null under a key keeps the base URL.
            fun link(key: String) =
                (own?.get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content
                    ?: canonical.getValue(key).jsonPrimitive.content
            return PageLinks(
                website = link("website"),
                privacy = link("privacy"),
                terms = link("terms"),
                licenses = link("licenses"),
                support = link("support"),
            )
        }

        /** El código del idioma → su locale; lo que no se conoce va tal cual. */
        private fun localeFor(code: String): String =
            AppLanguage.all.firstOrNull { it.code == code }?.locale ?: code

        /**
         * Las notas de Play de una versión: las del idioma elegido si tienen algún párrafo, si no
         * las del idioma base.
         */
        private fun loadNotes(
            workspace: String,
            defaultsTo: String,
            read: (String) -> String?,
            locale: (String) -> String,
            code: Int,
        ): String? =
            (workspace.takeUnless { it == defaultsTo }
                ?.let { read("android-notes/${locale(it)}/$code.txt") }
                ?.takeIf { paragraphs(it).isNotEmpty() }
                ?: read("android-notes/${locale(defaultsTo)}/$code.txt"))

        /**
         * Splits text into paragraphs at blank lines, including lines holding only whitespace,
         * after normalising CRLF. For example, "a\r\n\r\nb\n \nc" gives ["a", "b", "c"], and blank
         * input gives an empty list.
         */
        fun paragraphs(text: String): List<String> =
            text.replace("\r\n", "\n").split(Regex("\\n\\s*\\n")).map { it.trim() }.filter { it.isNotEmpty() }

        /**
         * This is null when a release has no "version", and jsonObject throws if the element is
         * not an object.
         */
        private fun JsonElement.versionOf() = jsonObject["version"]?.jsonPrimitive?.content

        /**
         * Superpone el catálogo del idioma sobre la base: etiquetas (con páginas y títulos de
         * enlaces), novedades de iOS por versión, y las páginas enteras que traiga.
         */
        private fun merged(en: JsonObject, out: JsonObject): JsonObject {
            // Overlay keys in "labels" replace base ones wholesale, except "pages" and "webLinks",
            // which are merged below.
            var labels = en.getValue("labels").jsonObject
            val outLabels = out["labels"] as? JsonObject
            if (outLabels != null) {
                // Overlay web link entries only supply titles, matched to base entries by their
                // "link" value.
                val outWebLinks = (outLabels["webLinks"] as? JsonArray ?: emptyList()).map { it.jsonObject }
                // The base's web links fix the order and the set, so overlay entries whose link is
                // not in the base are ignored.
                val webLinks = labels.getValue("webLinks").jsonArray.map { el ->
                    val title = outWebLinks.firstOrNull { it["link"] == el.jsonObject["link"] }?.get("title")
                    if (title != null) JsonObject(el.jsonObject + ("title" to title)) else el
                }
                // Page labels merge key by key, and the overlay wins where both sides define a
                // key.
                val pages = labels.getValue("pages").jsonObject + (outLabels["pages"] as? JsonObject ?: emptyMap())
                labels = JsonObject(labels + outLabels + mapOf("pages" to JsonObject(pages), "webLinks" to JsonArray(webLinks)))
            }
            val whatsNew = en.getValue("whatsNew").jsonObject
            val outWhatsNew = out["whatsNew"] as? JsonObject
            // If the overlay repeats a version, associateBy keeps its last entry.
            val outIos = (outWhatsNew?.get("ios") as? JsonArray ?: emptyList()).associateBy { it.versionOf() }
            // Each base iOS release is swapped whole for the overlay release with the same
            // version. Overlay versions absent from the base are dropped, and "android" is never
            // taken from the overlay.
            val ios = whatsNew.getValue("ios").jsonArray.map { outIos[it.versionOf()] ?: it }
            val mergedWhatsNew = whatsNew + listOfNotNull(
                outWhatsNew?.get("intro")?.let { "intro" to it },
                "ios" to JsonArray(ios),
            )
            // These four pages come from the overlay as whole objects, with no merging inside
            // them.
            val pages = listOf("about", "privacy", "support", "compare").mapNotNull { key -> out[key]?.let { key to it } }
            // Other top-level keys, such as "links" and "visibleReleaseCount", always come from
            // the base.
            return JsonObject(en + pages + mapOf("labels" to labels, "whatsNew" to JsonObject(mergedWhatsNew)))
        }

        /**
         * Page links are computed from the unmerged base and overlay, because merged drops
         * "ownLinks".
         */
        fun parse(enText: String, overText: String?, target: InfoTarget, notes: (Int) -> String?): AppInfoCatalog {
            val en = Json.parseToJsonElement(enText).jsonObject
            val out = overText?.let { Json.parseToJsonElement(it).jsonObject }
            return Reader(if (out == null) en else merged(en, out), target).catalog(pageLinks(en, out), notes)
        }

        /**
         * This is the same as parse with no overlay text.
         */
        @Suppress("unused")
        fun parse(text: String, target: InfoTarget, notes: (Int) -> String?) = parse(text, null, target, notes)
    }

    /**
     * Turns the merged JSON tree into catalog values for one target, failing on malformed or
     * missing text.
     */
    class Reader(val root: JsonObject, val target: InfoTarget) {

        /**
         * Las versiones de Android con sus notas de Play, una sección de viñetas por versión. Para
         * GOS, "gos.keep" elige qué párrafos (desde 1) se quedan.
         */
        private fun androidReleases(whatsNew: JsonObject, notes: (Int) -> String?): List<InfoRelease> =
            whatsNew.getValue("android").jsonObject.getValue("releases").jsonArray.mapNotNull { el ->
                val o = el.jsonObject
                // A non-integer "code" makes int throw.
                val code = o.getValue("code").jsonPrimitive.int
                // A version whose notes cannot be read fails the whole load. A file that has no
                // paragraphs is not an error, and the release is dropped below.
                val full = notes(code)?.let { paragraphs(it) } ?: error("faltan las notas de Play de la $code")
                val paragraphs = if (target != InfoTarget.GOS) full else {
                    // Indexes start at 1 and follow the order of "keep". For example, keep [3, 1]
                    // over paragraphs [a, b, c] gives [c, a], and an index past the end throws.
                    val keep = o["gos"]?.jsonObject?.get("keep")?.jsonArray?.map { it.jsonPrimitive.int }
                    if (keep == null) full else keep.map {
                        full.getOrNull(it - 1) ?: error("la $code no tiene párrafo $it")
                    }
                }
                // An empty list, for example from "keep": [] or from blank notes, removes the
                // release from the list.
                if (paragraphs.isEmpty()) null else InfoRelease(
                    version = o.getValue("version").jsonPrimitive.content,
                    intro = "",
                    sections = listOf(InfoSection(title = "", body = "", bullets = paragraphs, orderedBullets = emptyList())),
                )
            }

        private fun comparison(c: JsonObject): Comparison {
            // Rows hidden by "only" are removed before indexing, so the index in the error path
            // counts only the shown rows.
            fun rows(block: JsonObject, id: String): List<CompareRow> = block.getValue("rows")
                .jsonArray
                .filter { shown(it.jsonObject) }
                .mapIndexed { ri, e ->
                    val r = e.jsonObject
                    val where = "compare.$id.rows[$ri]"
                    CompareRow(
                        criterion = need(r["criterion"], "$where.criterion"),
                        us = need(r["us"], "$where.us"),
                        whatsapp = need(r["whatsapp"], "$where.whatsapp"),
                        others = r.getValue("others").jsonArray.mapIndexed { oi, o ->
                            val pair = o.jsonArray
                            // Each "others" entry is a two-element array holding a name and
                            // per-platform text. A shorter array makes the indexing throw.
                            pair[0].jsonPrimitive.content to need(pair[1], "$where.others[$oi]")
                        },
                    )
                }

            fun cards(key: String): List<CompareCard> =
                c.getValue(key).jsonArray.filter { shown(it.jsonObject) }.mapIndexed { i, e ->
                    val card = e.jsonObject
                    CompareCard(
                        title = need(card["title"], "compare.$key[$i].title"),
                        body = need(card["body"], "compare.$key[$i].body"),
                    )
                }

            // Whole blocks can be hidden per target, and their rows are filtered separately.
            val blocks = c.getValue("blocks").jsonArray.filter { shown(it.jsonObject) }.map { el ->
                val block = el.jsonObject
                val id = block.getValue("id").jsonPrimitive.content
                val rows = rows(block, id)
                CompareBlock(
                    id = id,
                    label = need(block["label"], "compare.$id.label"),
                    lead = need(block["lead"], "compare.$id.lead"),
                    rows = rows,
                )
            }

            return Comparison(
                intro = need(c["intro"], "compare.intro"),
                summary = need(c["summary"], "compare.summary"),
                footnote = need(c["footnote"], "compare.footnote"),
                wins = cards("wins"),
                design = cards("design"),
                blocks = blocks,
            )
        }

        /**
         * Unlike the Android list, iOS releases are not filtered by "only" and come only from the
         * JSON, with no notes files.
         */
        private fun iosReleases(whatsNew: JsonObject): List<InfoRelease> =
            whatsNew.getValue("ios").jsonArray.mapIndexed { i, e ->
                val release = e.jsonObject
                InfoRelease(
                    version = release.getValue("version").jsonPrimitive.content,
                    intro = need(release["intro"], "whatsNew.ios[$i].intro"),
                    sections = sections(release["sections"], "whatsNew.ios[$i].sections"),
                )
            }

        fun catalog(links: PageLinks, notes: (Int) -> String?): AppInfoCatalog {
            // This must be an integer. It caps how many releases are kept, and take throws if it
            // is negative.
            val visible = root.getValue("visibleReleaseCount").jsonPrimitive.int
            val linksJson = root.getValue("links").jsonObject
            val labelsJson = root.getValue("labels").jsonObject
            val pages = labelsJson.getValue("pages").jsonObject
            val whatsNew = root.getValue("whatsNew").jsonObject

            val labels = InfoLabels(
                title = need(labelsJson["title"], "labels.title"),
                close = need(labelsJson["close"], "labels.close"),
                whatsNew = need(pages["whatsNew"], "labels.pages.whatsNew"),
                about = need(pages["about"], "labels.pages.about"),
                privacy = need(pages["privacy"], "labels.pages.privacy"),
                support = need(pages["support"], "labels.pages.support"),
                compare = need(pages["compare"], "labels.pages.compare"),
                thisVersion = need(labelsJson["thisVersion"], "labels.thisVersion"),
                webTitle = need(labelsJson["webTitle"], "labels.webTitle"),
                compareWins = need(labelsJson["compareWins"], "labels.compareWins"),
                compareDesign = need(labelsJson["compareDesign"], "labels.compareDesign"),
                compareVs = need(labelsJson["compareVs"], "labels.compareVs"),
                compareVsNote = need(labelsJson["compareVsNote"], "labels.compareVsNote"),
                compareUs = need(labelsJson["compareUs"], "labels.compareUs"),
                compareWhatsapp = need(labelsJson["compareWhatsapp"], "labels.compareWhatsapp"),
            )
            val email = linksJson.getValue("supportEmail").jsonPrimitive.content
            // Web links are not filtered by "only", so every entry must resolve for every target.
            val webLinks = labelsJson.getValue("webLinks").jsonArray.mapIndexed { i, e ->
                val entry = e.jsonObject
                val key = entry.getValue("link").jsonPrimitive.content
                // The key "email" builds a mailto link whose title is the address itself, and it
                // ignores any "title" in the entry.
                val link = when (key) {
                    "email" -> InfoLink(title = email, url = "mailto:$email")
                    else -> {
                        // The passed page links are looked up first, then the root "links" object.
                        // An unknown key throws.
                        val url = links[key]
                            ?: linksJson[key]?.jsonPrimitive?.content
                            ?: error("labels.webLinks[$i]: enlace «$key» desconocido")
                        InfoLink(title = need(entry["title"], "labels.webLinks[$i].title"), url = url)
                    }
                }
                link
            }
            // Every target other than IOS uses the Android release notes.
            val releases = if (target == InfoTarget.IOS) iosReleases(whatsNew) else androidReleases(whatsNew, notes)

            return AppInfoCatalog(
                labels = labels,
                pageLinks = links,
                webLinks = webLinks,
                whatsNewIntro = need(whatsNew["intro"], "whatsNew.intro"),
                releases = releases.take(visible),
                about = page("about"),
                privacy = page("privacy"),
                support = page("support"),
                compare = comparison(root.getValue("compare").jsonObject),
            )
        }

        /**
         * The named page object is required, and only its intro must have text for the target.
         */
        private fun page(name: String): InfoPage {
            val p = root.getValue(name).jsonObject
            return InfoPage(need(p["intro"], "$name.intro"), sections(p["sections"], "$name.sections"))
        }

        /** Como [pick], pero sin texto para el target revienta. */
        private fun need(element: JsonElement?, where: String): String =
            pick(element, where) ?: error("$where: ${target.key} no tiene texto")

        /**
         * El texto para el target: un string tal cual, o un objeto por plataforma (el target, o
         * "android" para todo lo que no sea iOS). Otras formas o claves revientan.
         */
        private fun pick(element: JsonElement?, where: String): String? = when (element) {
            // An absent key and JSON null both mean that there is no text.
            null, JsonNull -> null
            is JsonPrimitive -> if (!element.isString) error("$where: texto con forma rara") else element.content
            is JsonObject -> {
                // Any key outside the platform set throws IllegalArgumentException. This catches
                // typos such as "andriod".
                val foreign = element.keys - platformKeys
                require(foreign.isEmpty()) { "$where: clave de plataforma desconocida $foreign" }
                // A non-iOS target with no entry for its own key falls back to "android". For
                // example, {"ios": "A", "android": "B"} gives "B" for any such target, while IOS
                // gets nothing when "ios" is absent.
                val own = element[target.key] ?: if (target != InfoTarget.IOS) element["android"] else null
                // The chosen value is checked again, so it may be a string, null, or another
                // platform object.
                if (own == null) null else pick(own, where)
            }
            is JsonArray -> error("$where: texto con forma rara")
        }

        /** Las secciones visibles; las que quedan sin ningún texto se descartan. */
        private fun sections(element: JsonElement?, ctx: String): List<InfoSection> =
            (element as? JsonArray ?: emptyList()).filter { shown(it.jsonObject) }.mapIndexed { i, e ->
                val s = e.jsonObject
                InfoSection(
                    title = pick(s["title"], "$ctx[$i].title").orEmpty(),
                    body = pick(s["body"], "$ctx[$i].body").orEmpty(),
                    bullets = texts(s["bullets"], "$ctx[$i].bullets"),
                    orderedBullets = texts(s["orderedBullets"], "$ctx[$i].orderedBullets"),
                )
            }.filter { it.title.isNotEmpty() || it.body.isNotEmpty() || it.bullets.isNotEmpty() || it.orderedBullets.isNotEmpty() }

        /** ¿Le toca al target? Sin "only" siempre; "android" vale para todo lo que no sea iOS. */
        private fun shown(obj: JsonObject): Boolean {
            // Entries without "only" are shown to every target.
            val only = obj["only"] ?: return true
            // "only" can be a single key or an array of keys. Any other shape makes jsonPrimitive
            // throw.
            val platforms = if (only is JsonArray) {
                only.map { it.jsonPrimitive.content }
            } else {
                listOf(only.jsonPrimitive.content)
            }
            require(platforms.all { it in platformKeys }) { "«only» desconocido: $platforms" }
            // For example, "only": "android" shows the entry to every non-iOS target, whatever its
            // own key is.
            return target.key in platforms || (target != InfoTarget.IOS && "android" in platforms)
        }

        /**
         * Items with no text for the target are silently dropped. A bullet given only as {"ios":
         * "..."} disappears for Android targets.
         */
        private fun texts(element: JsonElement?, ctx: String): List<String> =
            (element as? JsonArray ?: emptyList()).mapIndexedNotNull { i, e ->
                pick(e, "$ctx[$i]")
            }
    }
}
