/*
 * Drives the chat-info page end to end from the app's thread with a second install, against one
 * shared RelayStub. Each test runs inside meet, which launches MainActivity, pairs the installs,
 * keeps the activity scenario in screen and stops the second install afterwards. openInfo opens
 * the page by tapping the peer's name, tapRow scrolls to a row and taps it, and photographQr
 * answers the QR scanner's camera request with a generated QR bitmap. The tests cover nicknames,
 * safety numbers, key changes, blocking, reporting and the shared-files list, checking both the UI
 * and engine state on both installs.
 */
package com.vellabex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.closeThread
import com.vellabex.app.data.safetyNumber
import com.vellabex.app.data.send
import com.vellabex.app.data.sendAttachment
import com.vellabex.app.data.sendLocation
import com.vellabex.app.data.sendStagedVideo
import com.vellabex.app.data.sendVoiceNote
import com.vellabex.app.data.stageVideo
import com.vellabex.app.data.startRecording
import com.vellabex.app.data.stopRecording
import com.vellabex.app.ui.screens.KeyChangedText
import com.vellabex.app.ui.screens.qrBitmap
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.SafetyNumber
import com.vellabex.core.relay.IncomingMessage
import com.vellabex.core.relay.RelayEvent
import com.vellabex.core.session.LocalKeys
import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredMessage
import java.io.File
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubs.audio.Extractor
import stubs.audio.Microphone
import stubs.audio.Muxer
import stubs.audio.OpenFileSizes
import stubs.audio.Speaker
import stubs.audio.VoiceLibrary
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** The chat's info and safety number, from the thread of Ana (the app) with Bea (a [SecondInstall]). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ChatInfoTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    private lateinit var bea: SecondInstall
    private lateinit var chat: String
    /**
     * Kept so photographQr can reach the live activity through onActivity.
     */
    private lateinit var screen: ActivityScenario<MainActivity>

    @Before
    fun grantPermissions() {
        // Camera permission is granted too, since the safety-number scan and video staging need
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /**
     * Tells whether at least one node shows exactly this text; the result is a Boolean, so an
     * absent node does not fail the check.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Ana invites Bea; Ana's thread with Bea opens when Bea joins, and its header opens the chat's info. */
    private fun meet(test: () -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use {
            screen = it
            bea = meetBea(engine) { compose.waitForIdle() }
            // Waits for the peer's name as well as an open thread, so the header that openInfo
            // taps is already drawn.
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null && shows("Bea") }
            chat = engine.state.value.openConversationId!!
            try { test() } finally { bea.stop() }
        }
    }

    private fun openInfo() {
        // The first node carrying the peer's name is the thread header, whose tap opens the chat's
        // info page.
        compose.onAllNodesWithText("Bea")[0].performClick()
        // The page counts as open once its block-contact row appears.
        wait("the chat's info") { shows(L("chatInfo.blockContact")) }
    }

    /** Taps the row [text] of the info page, scrolled into view. */
    private fun tapRow(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Returns the first message in the app's thread with this exact text, or null while the thread
     * or the message is missing.
     */
    private fun anas(text: String): StoredMessage? = engine.state.value.threads[chat]?.firstOrNull { it.text == text }

    /** The camera app answers the QR scanner's request with a picture of [text]'s QR code. */
    private fun photographQr(text: String) {
        tapRow(L("safety.scanOther"))
        var asked: Intent? = null
        wait("the camera asked for a picture") {
            // Polls the activity for the camera intent the scanner starts for a result; the wait
            // repeats until one is recorded.
            screen.onActivity { asked = shadowOf(it).nextStartedActivityForResult?.intent }
            asked != null
        }
        // The result comes back as RESULT_OK with the bitmap in the data extra, the extra a camera
        // returns a thumbnail in.
        screen.onActivity { shadowOf(it).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("data", qrBitmap(text))) }
    }

    @Test
    fun nicknameSetInChatInfoIsWhatTheListShows() = meet {
        openInfo()
        // onNode requires exactly one node with a set-text action, so the info page must have a
        // single editable field here.
        compose.onNode(hasSetTextAction()).performTextInput("Bebé")
        compose.onNodeWithText(L("common.save")).performClick()
        // The nickname is stored on the app's peer record for the second install's device id.
        wait("the nickname kept") { engine.state.value.peers[bea.state.deviceId]?.nickname == "Bebé" }
        compose.onNodeWithContentDescription(L("chat.back")).performClick()
        // After going back, the thread header shows the nickname and the info page is gone.
        wait("the thread under the nickname") { shows("Bebé") && !shows(L("chatInfo.blockContact")) }
        engine.closeThread()
        wait("the nickname in the list") { shows("Bebé") && !shows("Bea") }
    }

    @Test
    fun safetyNumberIsTheSameOnBothPhonesAScannedMatchVerifiesBothAndATamperedQrIsAMismatch() = meet {
        openInfo()
        tapRow(L("safety.title"))
        // The number is taken from the second install's engine; the app showing the same text
        // proves both phones derive the same number.
        val number = bea.engine.safetyNumber(chat)!!
        wait("the number") { shows(number) }
        // The scanned payload is built from that shared number, so the scan must report a match.
        photographQr(SafetyNumber.qrPayload(number))
        wait("the match") { shows(L("safety.matchMessage")) }
        // A match marks the number verified on both sides, so the app's decision also reaches the
        // peer.
        wait("verified on both phones") {
            engine.state.value.peers[bea.state.deviceId]?.verifiedSafetyNumber == number &&
                bea.state.peers[engine.state.value.deviceId]?.verifiedSafetyNumber == number
        }
        compose.onNodeWithText(L("safety.gotIt")).performClick()
        wait("the alert closed") { !shows(L("safety.matchMessage")) }
        val digits = SafetyNumber.digitsOnly(number)
        // The first digit is changed, 9 becoming 0 and anything else becoming 9, so the tampered
        // payload always differs. For digits 1234..., the payload is built from 9234....
        photographQr(SafetyNumber.qrPayload((if (digits[0] == '9') "0" else "9") + digits.drop(1)))
        wait("the mismatch") { shows(L("safety.mismatchTitle")) }
    }

    @Test
    fun afterThePeerRegistersANewKeySendingWaitsUntilTheKeyIsAccepted() = meet {
        engine.send(chat, "antes")
        // The first text reaching the peer shows the session works before the key changes.
        wait("the first text at Bea") { bea.state.threads[chat]?.any { it.text == "antes" } == true }
        // The relay now holds a freshly generated identity key for the second install, as if it
        // had registered again.
        relay.reRegister(bea.state.deviceId, LocalKeys.generate(1).identity.publicKey)
        // Back in the app, the list from the relay brings the new key.
        engine.onBackground(false)
        wait("Ana offline") { !engine.state.value.relayConnected }
        engine.onForeground()
        wait("the key-changed banner") { shows(KeyChangedText.INSTANCE.getTITLE()) }
        engine.send(chat, "retenido")
        // While the changed key is unaccepted, a new text stays in paused delivery instead of
        // being sent.
        wait("the text held") { anas("retenido")?.delivery == "paused" }
        compose.onNodeWithText(KeyChangedText.INSTANCE.getACCEPT()).performClick()
        // Accepting takes two taps, the banner's accept and then the confirm step.
        compose.onNodeWithText(KeyChangedText.INSTANCE.getCONFIRM_ACCEPT()).performClick()
        // Either sent or delivered counts, since the peer's receipt may or may not have arrived
        // yet.
        wait("the held text sent") { anas("retenido")?.delivery in listOf("sent", "delivered") }
        assertTrue(!shows(KeyChangedText.INSTANCE.getTITLE()))
    }

    @Test
    fun blockedContactsMessagesAreNotShownAndTheChatGoesOnceTheRelayIsBack() = meet {
        // The port is read before stopping, so the relay restarts at the same address.
        val port = relay.port
        relay.stop()
        // The block happens while the relay is down, and finally brings the relay back even if
        // blockOffline fails.
        try { blockOffline() } finally { relay.start(port) }
        engine.onBackground(false)
        engine.onForeground()
        // Once reconnected, the queued leave goes out and the chat must disappear from the list.
        wait("the chat gone once the leave went") { engine.state.value.conversations.isEmpty() }
    }

    private fun blockOffline() {
        openInfo()
        tapRow(L("chatInfo.blockContact"))
        compose.onNodeWithText(L("chatInfo.block")).performClick()
        // Blocking offline is confirmed by its own toast text.
        wait("blocked while offline") { ShadowToast.getTextOfLatestToast() == L("notice.contactBlockedOffline") }
        val own = engine.state.value.deviceId
        // A message is sealed the way the second install would seal it, to the app's public key
        // with the peer's private key, for this chat.
        val sealed = BoxCrypto.encrypt(
            """{"body":"no me ves"}""".toByteArray(), engine.localKeys().identity.publicKey, bea.engine.localKeys().identity.privateKey,
            bea.state.deviceId, own, conversationId = chat,
        )
        // The message is pushed straight into the engine's relay handler on its own scope, because
        // the relay is stopped.
        engine.scope.launch { engine.onRelay(RelayEvent.Message(IncomingMessage("m-b", chat, bea.state.deviceId, sealed, null))) }
        compose.waitForIdle()
        // The blocked contact's text must never enter the thread.
        assertTrue(engine.state.value.threads[chat].orEmpty().none { it.text == "no me ves" })
    }

    @Test
    fun reportReachesTheRelayWithItsCategory() = meet {
        openInfo()
        tapRow(L("chatInfo.reportContact"))
        tapRow(L("chatInfo.reportHarassment"))
        // The last editable field is the note field of the report form.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("insultos")
        // The row and the submit button share a label; only nodes that are clickable and carry
        // that label match, and the last one is the form's submit button.
        compose.onAllNodes(hasText(L("chatInfo.reportContact")) and hasClickAction()).onLast().performScrollTo().performClick()
        wait("the report at the relay") { relay.reports.isNotEmpty() }
        val report = relay.reports.single()
        // The report must carry the reported device, the chat, category acoso for the harassment
        // choice and the typed note, compared in that order.
        assertEquals(listOf(bea.state.deviceId, chat, "acoso", "insultos"), listOf("reportedDeviceId", "conversationId", "category", "note").map {
            (report[it] as kotlinx.serialization.json.JsonPrimitive).content
        })
        wait("the notice") { ShadowToast.getTextOfLatestToast() == L("notice.reportSent") }
    }

    /** Ana records a voice note [ms] long and sends it. */
    private fun sendNote(ms: Long) {
        engine.startRecording(chat)
        wait("the recording") { engine.state.value.recording != null }
        // The looper clock is advanced ms milliseconds, which sets how long the note is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        engine.stopRecording()
        // Sending is possible only after stopping leaves a pending voice note.
        wait("the pending note") { engine.state.value.pendingVoice != null }
        engine.sendVoiceNote()
    }

    @Test
    @Config(shadows = [Microphone::class, Speaker::class, Extractor::class, Muxer::class, OpenFileSizes::class, VoiceLibrary::class])
    fun sharedFilesOpenVideoVoiceNoteContactAndLocationAsTheThreadDoes() = meet {
        val clip = Uri.fromFile(File(app.cacheDir, "clip.mp4").apply { writeBytes(Random(5).nextBytes(300_000)) })
        val source = DataSource.toDataSource(app, clip)
        // Registers a 3000 ms duration for the clip, so staging reads a three-second video.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        engine.stageVideo(chat, clip)
        wait("the staged video") { engine.state.value.stagedVideo != null }
        engine.sendStagedVideo(0, null, false, "", false)
        sendNote(1_000)
        val card = "BEGIN:VCARD\nVERSION:3.0\nFN:Carla Ruiz\nTEL:+34600111222\nEND:VCARD\n".toByteArray()
        runBlocking { engine.sendAttachment(chat, card, null, null) { StoredAttachment(kind = FileMeta.CONTACT, name = "Carla Ruiz", key = it, size = card.size.toLong()) } }
        engine.sendLocation(chat, 41.38879, 2.15899)
        // Finds the attachment of the last message of a kind; its key being set marks that kind as
        // sent.
        val sent = { kind: String -> engine.state.value.threads[chat]?.lastOrNull { it.attachment?.kind == kind }?.attachment }
        wait("the four sent") { listOf("video", "audio", "contact", "location").all { sent(it)?.key != null } }
        openInfo()
        tapRow(L("chatInfo.sharedFiles"))
        // A row is found by a substring of the attachment's name, so extra text on the row does
        // not stop the match.
        val open = { kind: String -> compose.onNode(hasText(sent(kind)!!.name, substring = true)).performScrollTo().performClick() }
        open("location")
        // The location opens outside the app, as an activity with a geo URI.
        wait("the maps app") { shadowOf(app).peekNextStartedActivity()?.data?.scheme == "geo" }
        open("audio")
        // The voice note plays in the engine's voice player, keyed by the attachment's key.
        wait("the voice note playing") { engine.voice.value.key == sent("audio")!!.key && engine.voice.value.playing }
        open("video")
        wait("the video in the viewer") { engine.state.value.video?.key == sent("video")!!.key }
        // More than one close button exists; the last is the video viewer's.
        compose.onAllNodesWithContentDescription(L("common.close")).onLast().performClick()
        open("contact")
        wait("the contact sheet") { shows(L("attach.createContact")) }
    }

    @Test
    @Config(shadows = [Microphone::class, Speaker::class, Extractor::class, Muxer::class, OpenFileSizes::class, VoiceLibrary::class])
    fun aVoiceNotePlayedFromSharedFilesStopsOnASecondTapAndWhenThePageIsLeft() = meet {
        // A five-second note leaves room for the stops below to happen before it ends.
        sendNote(5_000)
        val note = { engine.state.value.threads[chat]?.lastOrNull { it.attachment?.kind == "audio" }?.attachment }
        wait("the note sent") { note()?.key != null }
        openInfo()
        tapRow(L("chatInfo.sharedFiles"))
        val row = { compose.onNode(hasText(note()!!.name, substring = true)).performScrollTo().performClick() }
        val playing = { engine.voice.value.key == note()!!.key && engine.voice.value.playing }
        row()
        wait("the note playing") { playing() }
        // Each stop comes at once, long before the note's end.
        row()
        // Checked without waiting, so the second tap must stop playback at once.
        assertFalse(playing())
        row()
        wait("the note playing again") { playing() }
        compose.onNodeWithContentDescription(L("chat.back")).performClick()
        compose.waitForIdle()
        // Going back leaves the shared-files page for the info page, and playback must be stopped
        // by then.
        assertTrue(shows(L("chatInfo.blockContact")) && !playing())
    }

    companion object {
        /**
         * This stub is separate from the calls test's stub and is shared by every test here,
         * started and stopped once per class.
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
