/*
 * Runs two ChatEngine instances in one Robolectric process and checks how photos and files travel
 * between them, how they render and how their stored files are cleaned up. The app's own engine is
 * Ana, a SecondInstall is Bea, and one test adds a third install, Cai. All of them reach a
 * RelayStub that is started once for the class. Every test runs inside meet, which launches
 * MainActivity, pairs Ana with Bea, keeps their shared conversation id in chat and stops Bea
 * afterwards. Tests act through Compose nodes found by localized labels from L, or by calling
 * engine functions directly. They then poll with wait until engine state or the drawn screen shows
 * the expected result.
 */
package com.vellabex.app

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ZoomState
import androidx.camera.view.PreviewView
import androidx.lifecycle.MutableLiveData
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.vellabex.core.media.CameraZoom
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.DocumentLoad
import com.vellabex.app.data.closeViewOnce
import com.vellabex.app.data.deleteMessages
import com.vellabex.app.data.loadDocument
import com.vellabex.app.data.openViewOnce
import com.vellabex.app.data.photo
import com.vellabex.app.data.removeChat
import com.vellabex.app.data.send
import com.vellabex.app.data.sendAttachment
import com.vellabex.app.data.sendDocuments
import com.vellabex.app.data.sendPhotos
import com.vellabex.app.data.sendStaged
import com.vellabex.app.data.stageCamera
import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentLimits
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.ViewOnce
import com.vellabex.core.protocol.attachmentSizeError
import com.vellabex.core.session.ChatForward
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Photos travel between two installs (the app's engine, Ana, and a [SecondInstall], Bea). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotosTest {
    /**
     * The empty rule launches no activity of its own: meet starts MainActivity through
     * ActivityScenario, and the rule finds whatever Compose content that activity sets.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These are getters, so each access resolves against the application Robolectric set up for
     * the running test rather than a value captured earlier.
     */
    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    /**
     * Both are set by meet before the test body runs; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bea: SecondInstall
    private lateinit var chat: String

    /**
     * This runs before every test, so MainActivity starts with notification, microphone and camera
     * already granted; the camera tests below need CAMERA.
     */
    @Before
    fun skipPermissionsIntro() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    /**
     * This binds waitUntil's idle step to compose.waitForIdle, so each poll settles the main
     * looper and pending recomposition before the condition is read, and gives up after 60
     * seconds.
     */
    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /**
     * The order matters. The activity must exist before meetBea, which waits for the app's engine
     * to reach NEW and registers Ana. Ana's side must then open the thread with Bea, and its id
     * becomes chat. The finally stops Bea's engine even when the body throws, and use then closes
     * the scenario.
     */
    private fun meet(test: () -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use {
            bea = meetBea(engine) { compose.waitForIdle() }
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            try { test() } finally { bea.stop() }
        }
    }

    /**
     * This counts exact text matches; fetchSemanticsNodes on an all-nodes query returns an empty
     * list instead of throwing, so it can be polled.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * This returns the newest message in the shared thread that carries an attachment, or null
     * when there is none or no thread. A later plain text message therefore never hides a photo.
     * beas reads the same thing from Bea's state.
     */
    private fun anas(): StoredMessage? = engine.state.value.threads[chat]?.lastOrNull { it.attachment != null }
    private fun beas(): StoredMessage? = bea.state.threads[chat]?.lastOrNull { it.attachment != null }

    /** A picture of [width]×[height] in four coloured quarters, as JPEG. */
    private fun picture(width: Int, height: Int): ByteArray {
        // Each pixel is set by its quarter. For 120×80, columns 0–59 are red on rows 0–39 and blue
        // below; columns 60–119 are green above row 40 and yellow below. A turned image can then
        // be recognised by its swapped size.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) {
            bitmap.setPixel(x, y, if (x < width / 2) if (y < height / 2) Color.RED else Color.BLUE else if (y < height / 2) Color.GREEN else Color.YELLOW)
        }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    }

    /**
     * The bitmap is first copied to an immutable ARGB_8888 bitmap so that one decoded in another
     * config can still be read by getPixels. The result is row-major with width×height entries,
     * which lets two images be compared with contentEquals.
     */
    private fun pixels(bitmap: Bitmap): IntArray {
        val soft = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        return IntArray(soft.width * soft.height).also { soft.getPixels(it, 0, soft.width, 0, 0, soft.width, soft.height) }
    }

    @Test
    fun aPickedPhotoArrivesWithTheSamePixels() = meet {
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(picture(120, 80)) }
        engine.sendPhotos(chat, listOf(Uri.fromFile(picked)))
        // Bea's READY state alone says nothing about Ana's copy, so a second wait also requires
        // Ana's delivery to be sent or delivered before either photo is decoded.
        wait("the photo at Bea") { beas()?.attachment?.state == StoredAttachment.READY }
        wait("Ana's photo sent") { anas()?.delivery in listOf("sent", "delivered") }
        // photo suspends, hence runBlocking. The !! fails the test if either engine cannot produce
        // a bitmap. The pixel arrays must then match exactly, so any change to the image on its
        // way shows up.
        val sent = runBlocking { engine.photo(anas()!!.id) }!!
        val received = runBlocking { bea.engine.photo(beas()!!.id) }!!
        assertEquals(120 to 80, received.width to received.height)
        assertTrue(pixels(sent).contentEquals(pixels(received)))
        // On Ana's screen the bubble opens the viewer, which saves the photo to the gallery.
        compose.onNodeWithContentDescription(L("attach.photo")).performClick()
        // The viewer counts as open once a node described as common.save exists.
        wait("the viewer") { compose.onAllNodesWithContentDescription(L("common.save")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(L("common.save")).performClick()
        // ShadowToast keeps the latest toast's text, so the save is confirmed by its localized
        // notice.
        wait("the saved notice") { ShadowToast.getTextOfLatestToast() == L("notice.photoSavedGallery") }
    }

    /** Whether the screen, as drawn, holds a red patch (the pictures' top left quarter). */
    private fun showsRed(): Boolean {
        // This captures the drawn Compose root, which needs the class's NATIVE graphics mode to
        // hold real pixels. It counts strongly red pixels: red above 200, green and blue below 80.
        // The threshold of 500 asks for a red patch, not a few stray pixels.
        val screen = compose.onRoot().captureToImage().asAndroidBitmap()
        return pixels(screen).count { Color.red(it) > 200 && Color.green(it) < 80 && Color.blue(it) < 80 } > 500
    }

    @Test
    fun aSentAndAReceivedPhotoShowInTheViewer() = meet {
        // Ana's photo is 120×80 and Bea's is 80×120, but both have a red top-left quarter, so
        // showsRed matches either of them.
        engine.sendPhotos(chat, listOf(Uri.fromFile(File(app.cacheDir, "sent.jpg").apply { writeBytes(picture(120, 80)) })))
        wait("Ana's photo sent") { anas()?.attachment?.state == StoredAttachment.READY }
        bea.engine.sendPhotos(chat, listOf(Uri.fromFile(File(app.cacheDir, "received.jpg").apply { writeBytes(picture(80, 120)) })))
        // This waits until the newest attachment at Ana is not hers (mine is false), which means
        // Bea's photo has arrived after Ana's own.
        wait("Bea's photo at Ana") { anas()?.let { !it.mine && it.attachment?.state == StoredAttachment.READY } == true }
        // The received photo opens in the viewer, then a swipe shows the sent one before it.
        compose.onAllNodesWithContentDescription(L("attach.photo")).onLast().performClick()
        // The showPhotoFailed check keeps an error page with red elsewhere on screen from passing
        // as a shown photo.
        wait("the received photo in the viewer") { showsRed() && !shows(L("attach.showPhotoFailed")) }
        // swipeRight moves the viewer back to the earlier photo, Ana's sent one.
        compose.onRoot().performTouchInput { swipeRight() }
        wait("the sent photo in the viewer") { showsRed() && !shows(L("attach.showPhotoFailed")) }
    }

    @Test
    fun anEditedPhotoArrivesWithTheEditApplied() = meet {
        // The attach sheet opens the camera; its capture ends in stageCamera (the device is the host's).
        compose.onNodeWithContentDescription(L("chat.attach")).performClick()
        compose.onNodeWithText(L("attach.camera")).performClick()
        // The flip control is accepted either as visible text or as a content description.
        wait("the camera") { shows(L("camera.flip")) || compose.onAllNodesWithContentDescription(L("camera.flip")).fetchSemanticsNodes().isNotEmpty() }
        // The camera UI is closed before the capture is staged directly with stageCamera, at
        // rotation 0.
        compose.onNodeWithContentDescription(L("common.close")).performClick()
        engine.stageCamera(chat, picture(120, 80), 0)
        wait("the staged photo") { engine.state.value.staged != null }
        // The picture is 120×80 and MediaEdit(turns = 1) must swap its sides. Bea's attachment
        // reporting 80×120 therefore shows the edit was applied before upload. The caption girada
        // must arrive unchanged.
        engine.sendStaged(MediaEdit(turns = 1), "girada", viewOnce = false)
        wait("the turned photo at Bea") { beas()?.attachment?.state == StoredAttachment.READY }
        val att = beas()!!.attachment!!
        assertEquals(80 to 120, att.width to att.height)
        assertEquals("girada", att.caption)
    }

    @Test
    fun theCameraFollowsTheControllersZoom() = meet {
        compose.onNodeWithContentDescription(L("chat.attach")).performClick()
        compose.onNodeWithText(L("attach.camera")).performClick()
        // The 1× option must appear, and NEAR_TITLE must be absent until a zoom state is reported.
        wait("the 1× choice") { compose.onAllNodesWithContentDescription(CameraZoom.NORMAL_LABEL).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(shows(CameraZoom.NEAR_TITLE))
        // The camera (the host's device) reports a lens from 0.5× to 8×, zoomed in to 2.5×.
        val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
        val preview = views(activity.window.decorView).filterIsInstance<PreviewView>().single()
        (preview.controller!!.zoomState as MutableLiveData<ZoomState>).value = object : ZoomState {
            override fun getZoomRatio() = 2.5f
            override fun getMinZoomRatio() = 0.5f
            override fun getMaxZoomRatio() = 8f
            override fun getLinearZoom() = 0.27f
        }
        // The expected badge text is made by CameraZoom.text(2.5f) itself, so the check does not
        // fix the badge's wording.
        wait("the zoom badge and the near choice") { shows(CameraZoom.text(2.5f)) && shows(CameraZoom.NEAR_TITLE) }
    }

    /**
     * This lists the view and all its descendants depth-first in pre-order; a view that is not a
     * ViewGroup contributes only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aViewOncePhotoOpensOnceThenIsGoneOnBothSides() = meet {
        bea.engine.stageCamera(chat, picture(60, 40), 0)
        wait("Bea's staged photo") { bea.state.staged != null }
        bea.engine.sendStaged(MediaEdit(), "", viewOnce = true)
        // Ana's bubble must show ViewOnce.title(false) once the attachment is READY.
        wait("the view-once photo on Ana's screen") { anas()?.attachment?.state == StoredAttachment.READY && shows(ViewOnce.title(false)) }
        val id = anas()!!.id
        compose.onNodeWithText(ViewOnce.title(false)).performClick()
        wait("the viewer") { shows(ViewOnce.VIEWER_TITLE) }
        // The width must be the 60 that Bea sent, read from the engine's viewOnce state rather
        // than from the screen.
        assertEquals(60, engine.state.value.viewOnce!!.photo!!.width)
        compose.onNodeWithText(L("common.close")).performClick()
        // After the close, this waits until Bea's thread holds no message with an attachment.
        wait("the opened mark at Bea") { bea.state.threads[chat]!!.none { it.attachment != null } }
        val opened = engine.state.value.threads[chat]!!.single { it.id == id }
        // Ana keeps the message under its id, but it must be marked locallyDeleted and have no
        // attachment, and its title must no longer show.
        assertTrue(opened.locallyDeleted && opened.attachment == null && !shows(ViewOnce.title(false)))
        // The always-true wait makes a single idle pass, so the second openViewOnce has taken
        // effect before viewOnce is checked for null.
        engine.openViewOnce(chat, id)
        wait("nothing to open again") { true }
        assertNull(engine.state.value.viewOnce)
    }

    @Test
    fun aPhotoThatCouldNotGoShowsTheRetryBadgeAndRetrySendsIt() = meet {
        // onBackground(false) must leave Ana disconnected, as the wait checks, so the photo cannot
        // go out.
        engine.onBackground(false)
        wait("Ana offline") { !engine.state.value.relayConnected }
        val picked = File(app.cacheDir, "later.jpg").apply { writeBytes(picture(40, 30)) }
        engine.sendPhotos(chat, listOf(Uri.fromFile(picked)))
        // The send must end with delivery paused and the resend label shown; tapping that label is
        // the only thing that gets it to Bea.
        wait("the unsent badge") { anas()?.delivery == "paused" && shows(L("chat.notSentTapToResend")) }
        compose.onNodeWithText(L("chat.notSentTapToResend")).performClick()
        wait("the photo at Bea") { beas()?.attachment?.state == StoredAttachment.READY }
    }

    /** Long-presses the bubble that shows [text]. */
    private fun longPress(text: String) {
        // The node must have a long-click action and either show the text itself or have a
        // descendant that does, since a bubble's text may sit in a child node. onNode fails on
        // zero or several matches.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick) and (hasText(text) or hasAnyDescendant(hasText(text))))
            .performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForIdle()
    }

    @Test
    fun aPhotoAndADocumentForwardedToAnotherChatArriveWholeAndAViewOncePhotoIsSkipped() = meet {
        val cai = meetAnother(engine, "Cai") { compose.waitForIdle() }
        try {
            // Right after pairing, Cai's install holds only its chat with Ana, so single finds
            // that chat.
            val caiChat = cai.state.conversations.single().id
            // Bea sends Ana a photo with its caption, a document and a view-once photo.
            bea.engine.stageCamera(chat, picture(120, 80), 0)
            wait("Bea's staged photo") { bea.state.staged != null }
            bea.engine.sendStaged(MediaEdit(), "para Cai", viewOnce = false)
            bea.engine.sendDocuments(chat, listOf(Uri.fromFile(File(app.cacheDir, "notas.txt").apply { writeText("Comprar pan") })))
            // This waits for two attachments before the view-once photo is sent, so that each
            // count below points to one step.
            wait("the photo and the document at Ana") { engine.state.value.threads[chat].orEmpty().count { it.attachment != null } == 2 }
            bea.engine.stageCamera(chat, picture(60, 40), 0)
            wait("Bea's view-once photo") { bea.state.staged != null }
            bea.engine.sendStaged(MediaEdit(), "", viewOnce = true)
            wait("all three at Ana") { engine.state.value.threads[chat].orEmpty().count { it.attachment != null } == 3 }
            // On Ana's screen the document's menu offers Forward; the selection takes all three.
            engine.openThread(chat)
            wait("the three bubbles") { shows("notas.txt") && shows("para Cai") && shows(ViewOnce.title(false)) }
            longPress("notas.txt")
            // After Forward is offered, the test taps chat.selectedOption; the next two
            // long-presses add the photo and the view-once bubble.
            assertTrue(shows(L("chat.forward")))
            compose.onNodeWithText(L("chat.selectedOption")).performClick()
            longPress("para Cai")
            longPress(ViewOnce.title(false))
            compose.onNodeWithContentDescription(L("chat.forwardSelected")).performClick()
            compose.onNodeWithText("Cai").performClick()
            // The toast must equal ChatForward.done(2, 1, "Cai"), whose counts match the test's
            // two ordinary items and its one view-once photo.
            wait("the view-once notice") { ShadowToast.getTextOfLatestToast() == ChatForward.done(2, 1, "Cai") }
            // at finds Cai's attachment message by its text: the photo carries its caption, and
            // the document has empty text.
            val at = { text: String -> cai.state.threads[caiChat].orEmpty().firstOrNull { it.attachment != null && it.text == text } }
            wait("the photo and the document at Cai") { at("para Cai")?.attachment?.state == StoredAttachment.READY && at("") != null }
            val sent = runBlocking { bea.engine.photo(bea.state.threads[chat]!!.first { it.text == "para Cai" }.id) }!!
            // Bea's original and Cai's forwarded copy must decode to identical pixels.
            assertTrue(pixels(sent).contentEquals(pixels(runBlocking { cai.engine.photo(at("para Cai")!!.id) }!!)))
            // The cast fails the test unless loadDocument returns the document's bytes.
            val document = runBlocking { cai.engine.loadDocument(caiChat, at("")!!.id) } as DocumentLoad.Bytes
            assertEquals("notas.txt" to "Comprar pan", at("")!!.attachment!!.name to document.bytes.decodeToString())
            // Exactly two attachments at Cai means the view-once photo was not forwarded.
            assertEquals(2, cai.state.threads[caiChat]!!.count { it.attachment != null })
        } finally {
            cai.stop()
        }
    }

    @Test
    fun aReadMarkLeavesAttachmentsNotYetSentUnreadAndTheyGoOnceTheirUploadsDo() = meet {
        // Bea's photo and document wait for the upload queue (held here) while her text goes and Ana, in the chat, reads it.
        runBlocking { bea.engine.uploads.lock() }
        bea.engine.sendPhotos(chat, listOf(Uri.fromFile(File(app.cacheDir, "cola.jpg").apply { writeBytes(picture(60, 40)) })))
        bea.engine.sendDocuments(chat, listOf(Uri.fromFile(File(app.cacheDir, "cola.txt").apply { writeText("Comprar pan") })))
        wait("Bea's photo and document queued") { bea.state.threads[chat].orEmpty().count { it.attachment != null } == 2 }
        bea.engine.send(chat, "Van dos")
        wait("Ana's read mark at Bea") { bea.state.threads[chat]!!.single { it.text == "Van dos" }.delivery == "read" }
        // Ana's read mark must reach the text but none of the queued attachments.
        assertTrue(bea.state.threads[chat]!!.filter { it.attachment != null }.none { it.delivery == "read" })
        // Releasing the queue must let both attachments reach Ana.
        bea.engine.uploads.unlock()
        wait("the photo and the document at Ana") { engine.state.value.threads[chat].orEmpty().count { it.attachment != null } == 2 }
    }

    @Test
    fun aFileOnItsWayShowsHowFarItsUploadIsUntilItIsUp() = meet {
        // Three chunks; the relay goes away once the second came, so the upload waits part way to go on.
        relay.chunkOffsets.clear()
        runBlocking {
            // Random(7) gives the same 9,000,000 bytes on every run. The lambda builds the stored
            // attachment from the key that sendAttachment supplies.
            engine.sendAttachment(chat, Random(7).nextBytes(9_000_000), null, null) { key -> StoredAttachment(kind = FileMeta.FILE, name = "lejos.bin", key = key, size = 9_000_000) }
        }
        wait("the second chunk at the relay") { relay.chunkOffsets.size >= 2 }
        // The port is kept so the relay comes back at the address the engine already uses. The
        // finally restarts it even if the wait fails, since later tests need it.
        val port = relay.port
        relay.stop()
        val upload = anas()!!.clientMsgId!!
        // bars returns the current value of every node on screen that has progress-bar range info.
        val bars = { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().map { it.config[SemanticsProperties.ProgressBarRangeInfo].current } }
        try {
            // Exactly one bar must be on screen, at the fraction engine.progress holds for this
            // upload's clientMsgId, and that fraction must be above zero.
            wait("the bubble's bar at the upload's fraction") { engine.progress.value[upload]?.let { it > 0f && bars() == listOf(it) } == true }
        } finally {
            relay.start(port)
        }
        // With the relay back the upload goes on; once it is up, its bar is gone.
        waitUntil("the file at Bea, no bar", { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); compose.waitForIdle() }) {
            beas() != null && upload !in engine.progress.value && bars().isEmpty()
        }
    }

    @Test
    fun anOversizeFileIsRefusedWithItsMessage() = meet {
        // One byte over the limit, handed in the way the contact and location sends do.
        val size = AttachmentLimits.MAX_PLAINTEXT_BYTES + 1
        val sent = runBlocking {
            engine.sendAttachment(chat, ByteArray(size.toInt()), null, null) { key -> StoredAttachment(kind = FileMeta.FILE, name = "big.bin", key = key, size = size) }
        }
        // The send must report false right away.
        assertFalse(sent)
        wait("the refusal") { ShadowToast.getTextOfLatestToast() == attachmentSizeError(size) }
        // A refused send must leave no message at Ana, no transfer and nothing at Bea.
        assertTrue(anas() == null && engine.state.value.transfers.isEmpty() && beas() == null)
    }

    @Test
    fun clearingOrRemovingTheChatDropsItsPhotosFiles() = meet {
        val picked = File(app.cacheDir, "vaciar.jpg").apply { writeBytes(picture(40, 30)) }
        engine.sendPhotos(chat, listOf(Uri.fromFile(picked)))
        wait("the photo at Bea") { beas()?.attachment?.state == StoredAttachment.READY }
        // attachmentFile maps an attachment key to its stored file, which files.read returns while
        // it exists.
        val ours = ChatEngine.attachmentFile(anas()!!.attachment!!.key!!)
        val theirs = ChatEngine.attachmentFile(beas()!!.attachment!!.key!!)
        assertTrue(engine.files.read(ours) != null && bea.engine.files.read(theirs) != null)
        // Clearing Ana's messages must make her copy's file read back null, and removing the chat
        // must do the same for Bea's copy.
        engine.deleteMessages(chat, false)
        wait("Ana's chat emptied") { anas() == null }
        assertNull(engine.files.read(ours))
        bea.engine.removeChat(chat)
        wait("Bea's chat gone") { bea.state.conversations.isEmpty() }
        assertNull(bea.engine.files.read(theirs))
    }

    companion object {
        /**
         * A single relay serves every test in the class and every install within those tests.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // The fake keystore is installed before any engine is created, and the relay's base
            // URL is placed under ChatEngine.SERVER_PROPERTY for the engines to connect to.
            FakeAndroidKeyStore.install()
            relay.start()
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() {
            // The property is cleared before the relay stops, so later test classes in the same
            // JVM are not pointed at a stopped relay.
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }
}
