/*
 * Drives the voice-note flow end to end under Robolectric with shadowed audio classes. Each test
 * runs inside meet, which launches MainActivity, pairs the app's ChatEngine with a SecondInstall
 * through the RelayStub started once for the class, and keeps the shared conversation id in chat.
 * Time passes only when a test idles the main looper, so recorded durations follow the idleFor
 * calls. Checks poll engine state through wait, which idles Compose between tries. What reached
 * the other install is read through arrived and audioOf and compared by bytes, duration, rate and
 * reply link.
 */
package com.vellabex.app

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VoicePlayer
import com.vellabex.app.data.VoiceDisguiser
import com.vellabex.app.data.applyVoiceDisguisePreset
import com.vellabex.app.data.playVoice
import com.vellabex.app.data.send
import com.vellabex.app.data.sendVoiceNote
import com.vellabex.app.data.startRecording
import com.vellabex.app.data.stopRecording
import com.vellabex.core.protocol.QuickVoiceReply
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performTouchInput
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import com.vellabex.core.i18n.L
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.audio.Extractor
import stubs.audio.Microphone
import stubs.audio.Muxer
import stubs.audio.OpenFileSizes
import stubs.audio.Speaker
import stubs.audio.VoiceLibrary
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Voice notes recorded in Ana's open chat with Bea (a [SecondInstall]). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Microphone::class, Speaker::class, Extractor::class, Muxer::class, OpenFileSizes::class, VoiceLibrary::class])
class VoiceNotesTest {
    /**
     * An empty rule starts no activity; meet launches MainActivity itself inside an
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * These are getters, so each access reads the current application object and its engine
     * instead of a value captured when the test object was built.
     */
    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    /**
     * Both are set by meet; reading them outside a meet block throws, because they are lateinit.
     */
    private lateinit var bea: SecondInstall
    private lateinit var chat: String

    /**
     * Runs before each test, so the record control always meets a granted RECORD_AUDIO permission
     * on the Robolectric application.
     */
    @Before
    fun grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Polls condition and runs compose.waitForIdle as the step between checks; what names the
     * thing being awaited.
     */
    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /**
     * Clicks the one node with this content description; Compose testing fails when none or more
     * than one matches.
     */
    private fun tap(description: String) = compose.onNodeWithContentDescription(description).performClick()

    /** Ana (the app) invites Bea; Ana's thread with Bea opens when Bea joins. */
    private fun meet(test: () -> Unit) {
        // use closes the scenario when the block ends, whether the test passed or threw.
        ActivityScenario.launch(MainActivity::class.java).use {
            bea = meetBea(engine) { compose.waitForIdle() }
            // The thread opens only after the second install joins, so the id is polled rather
            // than read at once; the !! on the next line depends on this wait having ended.
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            // finally stops the second install even when an assertion inside test throws.
            try { test() } finally { bea.stop() }
        }
    }

    /** Taps the microphone, lets [ms] pass on the phone's clock while Bea sees Ana composing. */
    private fun record(ms: Long) {
        // Each step is awaited before the clock moves, so all ms of looper time fall inside a
        // running recording.
        tap(L("voiceNote.record"))
        wait("the recording") { engine.state.value.recording?.conversationId == chat }
        // Requires the typing state to reach the other install, so starting a recording is also
        // checked to be signalled to the peer.
        wait("Ana composing at Bea") { chat in bea.state.typing }
        // Advances the Robolectric main-looper clock; this idle time, not wall time, sets the
        // recorded length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Bea records [ms] of voice and sends it; it arrives at Ana with its audio. */
    private fun beaSendsANote(ms: Long) {
        // Drives the second engine directly, with no UI, and uses the same looper idle to give its
        // note a length.
        bea.engine.startRecording(chat)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        bea.engine.stopRecording()
        bea.engine.sendVoiceNote()
        // Ends once the app's copy of the thread holds a message not marked mine whose attachment
        // is READY.
        wait("Bea's note at Ana") { engine.state.value.threads[chat]?.any { it.attachment?.state == StoredAttachment.READY && !it.mine } == true }
    }

    /** The voice note that arrived at [who], once its audio is here. */
    private fun arrived(who: SecondInstall): StoredMessage? =
        who.state.threads[chat]?.firstOrNull { it.attachment?.kind == "audio" && it.attachment?.state == StoredAttachment.READY }

    /**
     * Reads the stored bytes under the file name derived from the attachment key; both !! assume
     * an attachment with a key and a file that exists.
     */
    private fun audioOf(engine: ChatEngine, message: StoredMessage): ByteArray =
        engine.files.read(ChatEngine.attachmentFile(message.attachment!!.key!!))!!

    @Test
    fun recordedNoteArrivesWithItsDuration() = meet {
        // Two seconds of looper time, so the assertion below expects at least 2000 ms.
        record(2_000)
        tap(L("voiceNote.stopRecording"))
        wait("the pending note") { engine.state.value.pendingVoice != null }
        // copyOf snapshots the pending bytes before sending, for the byte-for-byte comparison at
        // the receiver.
        val recorded = engine.pendingVoiceBytes!!.copyOf()
        val duration = engine.state.value.pendingVoice!!.durationMs
        assertTrue(duration >= 2_000L)
        tap(L("voiceNote.listenPending"))
        // Preview playback runs under the PREVIEW key, and its duration must match the pending
        // note within 2 ms.
        wait("the note heard before sending") { engine.voice.value.key == VoicePlayer.PREVIEW && engine.voice.value.durationMs > 0 }
        assertEquals(duration.toDouble(), engine.voice.value.durationMs.toDouble(), 2.0)
        compose.onNodeWithText(L("voiceNote.sendNormal")).performClick()
        wait("the note at Bea") { arrived(bea) != null }
        // Same duration and identical bytes at the receiver show that a normal send passes the
        // recording through unchanged.
        assertEquals(duration, arrived(bea)!!.attachment!!.durationMs)
        assertArrayEquals(recorded, audioOf(bea.engine, arrived(bea)!!))
    }

    @Test
    fun disguisedNoteIsSentAsVoiceDisguiserTurnsIt() = meet {
        // Selects disguise preset 3 for this chat on the engine's scope; the job is launched and
        // not awaited.
        engine.scope.launch { engine.applyVoiceDisguisePreset(3, chat) }
        record(1_000)
        // A second tap on the record control, and the wait below expects it to end the recording
        // with a pending note.
        tap(L("voiceNote.record"))
        wait("the pending note") { engine.state.value.pendingVoice != null }
        val recorded = engine.pendingVoiceBytes!!.copyOf()
        val duration = engine.state.value.pendingVoice!!.durationMs
        compose.onNodeWithText(L("voiceNote.sendDisguised")).performClick()
        wait("the disguised note at Bea") { arrived(bea) != null }
        val note = arrived(bea)!!
        val sent = audioOf(bea.engine, note)
        // The sent bytes must differ from the recording and equal VoiceDisguiser.apply with preset
        // 3, so the disguise is applied to the pending bytes when they are sent.
        assertFalse(sent.contentEquals(recorded))
        assertArrayEquals(VoiceDisguiser.apply(recorded, 3), sent)
        bea.engine.openThread(chat)
        bea.engine.playVoice(chat, note.attachment!!.key!!, note.id)
        wait("Bea hearing the disguised note") { bea.engine.voice.value.playing && bea.engine.voice.value.durationMs > 0 }
        // The disguised bytes differ, but the duration heard at the receiver must stay within 5 ms
        // of the recorded one.
        assertEquals(duration.toDouble(), bea.engine.voice.value.durationMs.toDouble(), 5.0)
    }

    @Test
    fun receivedNoteSeeksByDraggingAndChangesSpeed() = meet {
        beaSendsANote(2_000)
        tap(L("voiceNote.audio"))
        wait("the note playing") { engine.voice.value.playing && engine.voice.value.durationMs > 0 }
        // Formats the progress label with two marker characters for elapsed and remaining and
        // keeps the text between them, the fixed wording every progress description contains
        // whatever the times.
        val heard = L("voiceNote.progress", "elapsed" to "\u0000", "remaining" to "\u0001").substringAfter("\u0000").substringBefore("\u0001")
        // A touch at half the node's width must seek to exactly half the duration: for a 2000 ms
        // note, position 1000.
        compose.onNode(hasContentDescription(heard, substring = true), useUnmergedTree = true).performTouchInput {
            down(centerLeft.copy(x = width * 0.5f))
            up()
        }
        wait("the seek to the middle") { engine.voice.value.positionMs == engine.voice.value.durationMs / 2 }
        // Tapping the control labelled with rate 1× steps playback to 1.5×.
        tap(L("voiceNote.speed", "rate" to "1×"))
        wait("the faster speed") { engine.voice.value.rate == 1.5f }
    }

    @Test
    fun quickReplyOnTheNoteLastHeardRecordsANoteQuotingIt() = meet {
        beaSendsANote(1_000)
        // Id of the incoming note, which the reply recorded below must quote.
        val heard = engine.state.value.threads[chat]!!.first { it.attachment != null && !it.mine }.id
        val reply = QuickVoiceReply.INSTANCE.label
        // The quick-reply button must be absent until a note has been played.
        assertTrue(compose.onAllNodesWithText(reply).fetchSemanticsNodes().isEmpty())
        tap(L("voiceNote.audio"))
        wait("the quick reply on the note heard") { compose.onAllNodesWithText(reply).fetchSemanticsNodes().isNotEmpty() }
        // The quick reply starts a recording in this chat without the record control being tapped.
        compose.onNodeWithText(reply).performClick()
        wait("the recording") { engine.state.value.recording?.conversationId == chat }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))
        tap(L("voiceNote.stopRecording"))
        compose.onNodeWithText(L("voiceNote.sendNormal")).performClick()
        // On the receiver's side Ana's note is not mine, and its reply id must be the note last
        // heard.
        wait("Ana's note at Bea, quoting Bea's") { bea.state.threads[chat].orEmpty().any { !it.mine && it.attachment?.kind == "audio" && it.reply?.id == heard } }
    }

    @Test
    fun cancelledRecordingSendsNothing() = meet {
        record(1_000)
        // Cancel must drop both the running recording and any pending note.
        tap(L("common.cancel"))
        wait("the recording dropped") { engine.state.value.recording == null }
        assertEquals(null, engine.state.value.pendingVoice)
        // A text sent afterwards gives something to wait for; once it arrives, the check below
        // finds it is the only non-system message, so no voice note went out before it.
        engine.send(chat, "after")
        wait("the text at Bea") { bea.state.threads[chat].orEmpty().any { it.text == "after" } }
        assertEquals(listOf("after"), bea.state.threads[chat].orEmpty().filter { !it.system }.map { it.text })
    }

    companion object {
        /**
         * One relay for every test in the class, started and stopped by the class hooks.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // The key store is installed, then the relay is started and its base URL set under
            // ChatEngine.SERVER_PROPERTY before any test runs.
            FakeAndroidKeyStore.install()
            relay.start()
            System.setProperty(ChatEngine.SERVER_PROPERTY, relay.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopRelay() {
            // Clears the property before stopping the relay, undoing startRelay in reverse order.
            System.clearProperty(ChatEngine.SERVER_PROPERTY)
            relay.stop()
        }
    }
}
