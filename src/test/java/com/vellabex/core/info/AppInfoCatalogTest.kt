/*
 * Loads AppInfoCatalog from in-memory files through a lookup lambda that returns null for any name
 * it lacks. es.json is the full base, and en.json overlays only some labels and links. The English
 * PLAY load checks which values come from each file and that Android text is chosen. The Spanish
 * GOS load checks GrapheneOS text, bullet selection per release and sections limited to that
 * target.
 */
package com.vellabex.core.info

import org.junit.Assert.assertEquals
import org.junit.Test

// The in-app About / What's new pages: base language under the chosen one, text per platform.
class AppInfoCatalogTest {
    /**
     * Each required label is given its own name as its value.
     */
    private val labels = listOf("title", "close", "thisVersion", "webTitle", "compareWins", "compareDesign",
        "compareVs", "compareVsNote", "compareUs", "compareWhatsapp").joinToString(",") { "\"$it\":\"$it\"" }
    /**
     * One section has only an iOS title and the other is marked only for gos, so the page shows no
     * sections on Play and only the one titled T on GrapheneOS.
     */
    private val page = """{"intro":"i","sections":[{"title":{"ios":"Sólo iOS"}},{"title":"T","only":"gos"}]}"""
    private val es = """{
      "visibleReleaseCount": 1,
      "links": {"website":"https://w","privacy":"https://p","terms":"https://t","licenses":"https://l",
                "support":"https://s","supportEmail":"a@b.c"},
      "labels": {$labels,
        "pages": {"whatsNew":"Novedades","about":"Acerca","privacy":"Privacidad","support":"Ayuda","compare":"Comparar"},
        "webLinks": [{"link":"email"},{"link":"terms","title":"Términos"}]},
      "whatsNew": {"intro": {"android":"Android","gos":"GrapheneOS"}, "ios": [],
        "android": {"releases": [{"code":42,"version":"4.2","gos":{"keep":[2]}}, {"code":41,"version":"4.1"}]}},
      "about": $page, "privacy": $page, "support": $page,
      "compare": {"intro":"c","summary":"s","footnote":"f","wins":[],"design":[],"blocks":[]}
    }"""
    private val en = """{"ownLinks":{"terms":"https://t/en"},"labels":{"title":"About",
      "pages":{"about":"About"},"webLinks":[{"link":"terms","title":"Terms"}]}}"""
    /**
     * The notes for release 42 have a blank line and a whitespace-only line between their two
     * bullets, and no English notes exist.
     */
    private val files = mapOf("es.json" to es, "en.json" to en, "android-notes/es-ES/42.txt" to "Uno.\n\n \nDos.",
        "android-notes/es-ES/41.txt" to "Viejo.")

    @Test
    fun chosenLanguageOverlaysTheBaseAndTextFollowsThePlatform() {
        val play = AppInfoCatalog.load("en", InfoTarget.PLAY) { files[it] }
        // Title and about come from the English overlay, privacy from the Spanish base.
        assertEquals(listOf("About", "About", "Privacidad"), listOf(play.labels.title, play.labels.about, play.labels.privacy))
        // The email link takes the support email as its title, and terms takes the English title
        // over the Spanish one.
        assertEquals(listOf("a@b.c", "Terms"), play.webLinks.map { it.title })
        assertEquals("https://t/en", play.pageLinks["terms"])
        assertEquals("Android", play.whatsNewIntro)
        // English notes are missing, so the Spanish ones are used; one release is visible.
        assertEquals(listOf(listOf("Uno.", "Dos.")), play.releases.map { it.sections.single().bullets })
        // Both sections of the about page are left out on Play.
        assertEquals(emptyList<InfoSection>(), play.about.sections)

        val gos = AppInfoCatalog.load("es", InfoTarget.GOS) { files[it] }
        assertEquals("GrapheneOS", gos.whatsNewIntro)
        // keep [2] in release 42's gos entry leaves only its second bullet.
        assertEquals(listOf("Dos."), gos.releases.single().sections.single().bullets)
        assertEquals(listOf("T"), gos.about.sections.map { it.title })
    }
}
