/*
 * Sends videos between Ana, the app's engine on screen, and Bea, a SecondInstall, through one
 * RelayStub per class. The tests cover chunked transfer, the viewer's player, the bubble's
 * drawing, forwarding, and resumable uploads that fail, resume or are cancelled. clip writes bytes
 * to the cache dir and gives Robolectric's retriever a 4200 ms, 640×360 clip to report, and
 * sendVideo stages that clip and sends it. Byte-exact checks reopen a received copy through
 * sharedChunks and ChunkedBlob.Reader. The upload tests set relay.refuseChunkAt and read
 * relay.chunkOffsets to see which offsets the client sent.
 */
package com.vellabex.app

import android.Manifest
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VideoShown
import com.vellabex.app.data.forward
import com.vellabex.app.data.openVideo
import com.vellabex.app.data.retrySend
import com.vellabex.app.data.sendStagedVideo
import com.vellabex.app.data.sharedChunks
import com.vellabex.app.data.stageVideo
import com.vellabex.core.api.ApiException
import com.vellabex.core.api.ResumableUpload
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.ChunkedBlob
import com.vellabex.core.protocol.ViewOnce
import com.vellabex.core.protocol.VideoStream
import com.vellabex.core.protocol.clockDuration
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Videos go in chunks through resumable uploads from the app's engine (Ana) to a [SecondInstall] (Bea). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideosTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    private lateinit var bea: SecondInstall
    private lateinit var chat: String

    @Before
    fun skipPermissionsIntro() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    private fun meet(test: () -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use {
            bea = meetBea(engine) { compose.waitForIdle() }
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            try { test() } finally { bea.stop() }
        }
    }

    /** A clip of [bytes] in the gallery, whose length and size the phone's media framework (Robolectric's retriever) tells. */
    private fun clip(bytes: ByteArray): Uri {
        // Every call writes the same clip.mp4, so a later clip replaces an earlier one. The
        // metadata is registered against the data source made from this uri.
        val uri = Uri.fromFile(File(app.cacheDir, "clip.mp4").apply { writeBytes(bytes) })
        val source = DataSource.toDataSource(app, uri)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "4200")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360")
        return uri
    }

    /**
     * Returns the latest video message in Bea's copy of the chat, or null before one arrives.
     */
    private fun beas(): StoredMessage? = bea.state.threads[chat]?.lastOrNull { it.attachment?.kind == "video" }

    /** Ana stages a clip holding [bytes] and sends it with [caption]. */
    private fun sendVideo(bytes: ByteArray, caption: String = "") {
        engine.stageVideo(chat, clip(bytes))
        wait("the staged video") { engine.state.value.stagedVideo != null }
        // The last argument is false here for a normal video; the view-once test passes true in
        // that place.
        engine.sendStagedVideo(0, null, false, caption, false)
    }

    @Test
    fun aVideoOfSeveralChunksArrivesWholeWithItsProbe() = meet {
        // Five whole chunks plus 1234 bytes, so the last chunk is partial. The seed 7 makes the
        // bytes the same on every run.
        val bytes = Random(7).nextBytes(5 * ChunkedBlob.CHUNK_BYTES + 1234)
        engine.stageVideo(chat, clip(bytes))
        wait("the video composer") { compose.onAllNodesWithText(L("editor.video")).fetchSemanticsNodes().isNotEmpty() }
        // Several nodes can carry the send label, and the last one is clicked.
        compose.onAllNodesWithText(L("chat.send")).onLast().performClick()
        wait("the video at Bea") { beas() != null }
        val video = beas()!!.attachment!!
        // The 4200 ms comes from the clip's metadata, and the size is the byte count that was
        // sent.
        assertEquals(4200L, video.durationMs)
        assertEquals(bytes.size.toLong(), video.size)
        // Bea opens it: it is fetched in chunks and kept sealed here, whole.
        bea.engine.openVideo(chat, beas()!!.id)
        wait("Bea's copy") { beas()?.attachment?.state == StoredAttachment.READY && bea.state.video?.done == true }
        // sharedChunks returns Bea's sealed file and its header for the attachment key, and
        // reading them back must give the original bytes.
        val (file, header) = bea.engine.sharedChunks(video.key!!)!!
        assertArrayEquals(bytes, ChunkedBlob.Reader(file, header).use { it.stream().readBytes() })
    }

    /** The viewer's video view. */
    private fun playerView(view: View): PlayerView? =
        view as? PlayerView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { playerView(g.getChildAt(it)) } }

    /** The player that the viewer's video view shows. */
    private fun shown(view: View): Player? = playerView(view)?.player

    @Test
    fun theViewerShowsTheNewPlayerWhenAPlayingVideoArrivesWhole() = meet {
        sendVideo(Random(6).nextBytes(100_000))
        wait("the video at Bea") { beas() != null }
        val mine = engine.state.value.threads[chat]!!.last { it.mine }
        val key = mine.attachment!!.key!!
        // Ana's own sealed file and header are found by the message's clientMsgId.
        val (file, header) = engine.sharedChunks(mine.clientMsgId!!)!!
        // As a video arriving from a peer: it plays from its stream (here one still empty), then its sealed copy is whole.
        val stream = VideoStream(header, File(app.cacheDir, "parte").apply { createNewFile() }, file)
        // Puts the video into state as if it were arriving from a peer; it is called twice.
        val arriving = { engine._state.update { it.copy(video = VideoShown(chat, key, "v", stream = stream)) } }
        arriving()
        // The viewer's own opening ends with done true and no stream, and the second arriving()
        // then brings the stream back.
        wait("the viewer's own opening") { engine.state.value.video?.let { it.done && it.stream == null } == true }
        arriving()
        compose.waitForIdle()
        // The same video again, now with its whole file and header beside the stream.
        engine._state.update { it.copy(video = VideoShown(chat, key, "v", file, header, stream)) }
        compose.waitForIdle()
        val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
        // The player the PlayerView shows must be buffering after the switch to the whole file.
        assertEquals(Player.STATE_BUFFERING, shown(activity.window.decorView)?.playbackState)
    }

    @Test
    fun aViewOnceVideoOpensWithItsControlsAndItsSoundOutsideACall() = meet {
        // The app's own WAV tone as the clip, which the phone's player plays without a codec.
        bea.engine.stageVideo(chat, clip(app.resources.openRawResource(R.raw.msg_tone_glass).use { it.readBytes() }))
        wait("Bea's staged video") { bea.state.stagedVideo != null }
        // The last argument true sends the video as view-once, so Ana sees it under ViewOnce's
        // title.
        bea.engine.sendStagedVideo(0, null, false, "", true)
        wait("the view-once video on Ana's screen") { compose.onAllNodesWithText(ViewOnce.title(true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(ViewOnce.title(true)).performClick()
        val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
        wait("the viewer's player") { shown(activity.window.decorView) != null }
        val view = playerView(activity.window.decorView)!!
        // The viewer must have its controls on and full volume, with no muted-during-call note on
        // screen.
        assertTrue(view.useController)
        assertEquals(1f, view.player!!.volume)
        assertTrue(compose.onAllNodesWithContentDescription(L("attach.mutedDuringCall")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aVideoBubbleWithoutPosterDrawsItsWhiteMarkAndLengthOnADarkGround() = meet {
        sendVideo(Random(4).nextBytes(100_000))
        wait("the video at Bea") { beas() != null }
        // The bubble's content description carries the clip's length as clockDuration(4200).
        val bubble = compose.onNodeWithContentDescription(L("attach.videoWithDuration", "duration" to clockDuration(4200)))
        val image = bubble.captureToImage().asAndroidBitmap()
        // Beside the play mark, where a poster would be.
        assertTrue(Color.luminance(image.getPixel(image.width * 4 / 5, image.height / 2)) < 0.2f)
    }

    @Test
    fun aForwardedVideoIsSealedAgainFromItsChunksAndArrivesWholeWithItsCaption() = meet {
        val cai = meetAnother(engine, "Cai") { compose.waitForIdle() }
        try {
            // Cai's single conversation id is used as Ana's forward target below.
            val caiChat = cai.state.conversations.single().id
            // Three whole chunks plus 99 bytes, so the forward must carry a partial last chunk
            // too.
            val bytes = Random(5).nextBytes(3 * ChunkedBlob.CHUNK_BYTES + 99)
            sendVideo(bytes, "mira")
            wait("the video at Bea") { beas() != null }
            // Forwards Ana's latest own message, the video, from the chat with Bea to Cai.
            engine.forward(chat, listOf(engine.state.value.threads[chat]!!.last { it.mine }.id), listOf(caiChat))
            val at = { cai.state.threads[caiChat]?.lastOrNull { it.attachment?.kind == "video" } }
            wait("the video at Cai") { at() != null }
            // Cai's copy must keep the caption 'mira' and the 4200 ms length.
            assertEquals("mira" to 4200L, at()!!.text to at()!!.attachment!!.durationMs)
            cai.engine.openVideo(caiChat, at()!!.id)
            wait("Cai's copy") { cai.state.video?.done == true }
            // Cai's sealed copy must read back as the same bytes Ana sent.
            val (file, header) = cai.engine.sharedChunks(at()!!.attachment!!.key!!)!!
            assertArrayEquals(bytes, ChunkedBlob.Reader(file, header).use { it.stream().readBytes() })
        } finally {
            cai.stop()
        }
    }

    @Test
    fun anInterruptedUploadResumesFromTheServersOffset() = meet {
        val chunk = ResumableUpload.CHUNK_BYTES.toLong()
        // The relay is shared by the whole class, so offsets from earlier tests are cleared first.
        relay.chunkOffsets.clear()
        // The relay refuses the upload chunk at offset one chunk.
        relay.refuseChunkAt = chunk
        sendVideo(Random(9).nextBytes(9_000_000))
        val mine = { engine.state.value.threads[chat]?.lastOrNull { it.mine && it.attachment != null } }
        wait("the upload stopped") { mine()?.delivery == "failed" }
        // Only offset 0 and the refused offset one chunk were sent before the message failed.
        assertEquals(listOf(0L, chunk), relay.chunkOffsets.toList())
        // Retrying the failed message resumes its upload.
        engine.retrySend(chat, mine()!!.id)
        wait("the video at Bea") { beas() != null }
        // The retry asked the server where the session stood and went on from there.
        assertEquals(listOf(0L, chunk, chunk, 2 * chunk), relay.chunkOffsets.toList())
        assertEquals(9_000_000L, beas()!!.attachment!!.size)
    }

    @Test
    fun aCancelledUploadDropsItsSessionAtTheServer() = meet {
        relay.refuseChunkAt = ResumableUpload.CHUNK_BYTES.toLong()
        sendVideo(Random(3).nextBytes(5_000_000))
        val mine = { engine.state.value.threads[chat]?.lastOrNull { it.mine && it.attachment != null } }
        wait("the upload stopped half way") { mine()?.delivery == "failed" }
        // The id of the upload session the failed message still holds.
        val session = mine()!!.attachment!!.uploadId!!
        // Ana stops it from its bubble: the server forgets the session, the message waits for a retry.
        compose.onAllNodesWithContentDescription(L("common.cancel")).onLast().performClick()
        // Cancelling pauses the message and clears its uploadId.
        wait("the upload cancelled") { mine()?.delivery == "paused" && mine()?.attachment?.uploadId == null }
        // Asking about the old session must now fail with ApiException status 404. Any other
        // exception fails the cast and the test.
        val gone = runCatching { runBlocking { engine.api.uploadStatus(session) } }.exceptionOrNull()
        assertEquals(404, (gone as ApiException).status)
    }

    companion object {
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // Runs before the relay starts and before TruchiApp is created in this class.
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
