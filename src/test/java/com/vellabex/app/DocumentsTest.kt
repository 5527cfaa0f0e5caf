/*
 * Sends documents between two installs, with Ana as the app's engine and Bea as a SecondInstall,
 * and checks how a PDF is shown and how another file type opens. meet launches MainActivity, has
 * meetBea set up Bea and Ana's open chat, records that chat's id, and stops Bea after the test
 * even on failure. anas and beas pick the latest attachment on each side, and pdf builds a small
 * valid PDF in memory. PDF rendering runs through the shadow classes listed in @Config.
 */
package com.vellabex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.DocumentLoad
import com.vellabex.app.data.PdfPages
import com.vellabex.app.data.loadDocument
import com.vellabex.app.data.sendDocuments
import com.vellabex.core.i18n.L
import com.vellabex.core.session.StoredMessage
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.keystore.FakeAndroidKeyStore
import stubs.pdf.ProxyFiles
import stubs.pdf.Renderer
import stubs.pdf.RendererPage
import stubs.relay.RelayStub

/** Documents travel between two installs (the app's engine, Ana, and a [SecondInstall], Bea); a PDF opens page by page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Renderer::class, RendererPage::class, ProxyFiles::class])
class DocumentsTest {
    /**
     * The empty rule attaches to the MainActivity that meet launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    /**
     * Set by meet before the test body runs, so reading it outside meet throws.
     */
    private lateinit var bea: SecondInstall
    /**
     * The id of the conversation that is open on Ana's side after meetBea.
     */
    private lateinit var chat: String

    /**
     * Grants these two permissions before each test, so the app already holds them when it
     * launches.
     */
    @Before
    fun skipPermissionsIntro() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * waitUntil gets compose.waitForIdle as its step, so each poll lets the UI settle first.
     */
    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /**
     * Bea is stopped in finally, so a failing test still stops her install before the scenario
     * closes.
     */
    private fun meet(test: (ActivityScenario<MainActivity>) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            bea = meetBea(engine) { compose.waitForIdle() }
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            try { test(scenario) } finally { bea.stop() }
        }
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * The last message in the chat that Ana sent with an attachment, or null if there is none.
     */
    private fun anas(): StoredMessage? = engine.state.value.threads[chat]?.lastOrNull { it.attachment != null && it.mine }
    /**
     * The last message in the chat that Bea received with an attachment, or null if there is none.
     */
    private fun beas(): StoredMessage? = bea.state.threads[chat]?.lastOrNull { it.attachment != null && !it.mine }

    /** A PDF of [count] A4 pages, written by hand (objects, cross-reference table, trailer). */
    private fun pdf(count: Int): ByteArray {
        val kids = (0 until count).joinToString(" ") { "${it + 3} 0 R" }
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [$kids] /Count $count /MediaBox [0 0 595 842] >>") +
            List(count) { "<< /Type /Page /Parent 2 0 R >>" }
        val out = StringBuilder("%PDF-1.4\n")
        // also returns the length before the object is appended, which is that object's byte
        // offset for the xref table.
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        // ISO-8859-1 writes one byte per character, so the character offsets recorded above equal
        // byte offsets.
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    @Test
    fun aPickedPdfArrivesWithItsPagesOpensPageByPageAndSaves() = meet { scenario ->
        val picked = File(app.cacheDir, "informe.pdf").apply { writeBytes(pdf(3)) }
        compose.onNodeWithContentDescription(L("chat.attach")).performClick()
        compose.onNodeWithText(L("attach.file")).performClick()
        compose.waitForIdle()
        scenario.onActivity {
            val shadow = shadowOf(it)
            // The file picker is answered with RESULT_OK and the picked file's Uri as data.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        // Ana's bubble gets the first page as its thumbnail; Bea's copy has the same three pages.
        wait("Ana's first-page thumbnail") { anas()?.attachment?.width != null }
        wait("the PDF at Bea") { beas()?.attachment?.name == "informe.pdf" }
        // The cast fails if the load gives anything other than bytes.
        val load = runBlocking { bea.engine.loadDocument(chat, beas()!!.id) } as DocumentLoad.Bytes
        assertEquals(3, runBlocking { PdfPages.open(app, load.bytes) }!!.pageCount)
        // Ana opens hers in the document viewer, on its first page.
        compose.onAllNodesWithText("informe.pdf").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        wait("the viewer's first page") { shows(L("attach.pageOf", "page" to 1, "total" to 3)) }
        // Saved, it goes to Downloads under its name.
        compose.onNodeWithContentDescription(L("common.save")).performClick()
        wait("the save") { ShadowToast.getTextOfLatestToast() == L("notice.savedToDownloads") }
        // The last insert into the content resolver must be the save, with the file's name as
        // DISPLAY_NAME.
        assertEquals("informe.pdf", shadowOf(app.contentResolver).insertStatements.last().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
    }

    @Test
    fun aFileThatIsNoPdfOpensInAnotherApp() = meet {
        val notes = File(app.cacheDir, "notas.txt").apply { writeText("Comprar pan") }
        bea.engine.sendDocuments(chat, listOf(Uri.fromFile(notes)))
        wait("Bea's file at Ana") { shows("notas.txt") }
        compose.onAllNodesWithText("notas.txt").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        wait("the offer of another app") { shows(L("attach.openElsewhere")) }
        compose.onNodeWithText(L("attach.openElsewhere")).performClick()
        wait("the viewing app") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val uri = shadowOf(app).nextStartedActivity.data!!
        assertEquals("${BuildConfig.APPLICATION_ID}.compartir", uri.authority)
        // This is polled rather than read once, so the file's content can arrive before the check
        // passes.
        wait("the file read through it") { app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.decodeToString() == "Comprar pan" }
    }

    companion object {
        /**
         * One stub for the whole class. Its address is set as the engine's server property before
         * the first test.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            FakeAndroidKeyStore.install()
            relay.start()
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() {
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }
}
