package com.vellabex.app

import android.Manifest
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AccountPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.VoicePlayer
import com.vellabex.app.data.createInvite
import com.vellabex.app.data.seekVoice
import com.vellabex.app.data.send
import com.vellabex.app.data.setVoiceRate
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
import stubs.audio.Microphone
import stubs.audio.Speaker
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Issue 12: voice notes recorded in Ana's open chat with Bea (a [SecondInstall]). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Microphone::class, Speaker::class])
class VoiceNotesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    private lateinit var bea: SecondInstall
    private lateinit var chat: String

    @Before
    fun grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    private fun tap(description: String) = compose.onNodeWithContentDescription(description).performClick()

    /** Ana (the app) invites Bea; Ana's thread with Bea opens when Bea joins. */
    private fun meet(test: () -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use {
            wait("the new install") { engine.state.value.phase == AccountPhase.NEW }
            engine.register("Ana")
            wait("Ana's account and hello") { engine.state.value.phase == AccountPhase.ACTIVE && engine.state.value.relayConnected }
            engine.createInvite()
            wait("the invitation") { engine.state.value.stagedInvite != null }
            bea = SecondInstall("bea").apply { createAccount("Bea") }
            bea.acceptInvite(engine.state.value.stagedInvite!!.link)
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            try { test() } finally { bea.stop() }
        }
    }

    /** Taps the microphone, lets [ms] pass on the phone's clock while Bea sees Ana composing. */
    private fun record(ms: Long) {
        tap(L("voiceNote.record"))
        wait("the recording") { engine.state.value.recording?.conversationId == chat }
        wait("Ana composing at Bea") { chat in bea.state.typing }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun recordedNoteIsHeardSeekedAndSpedUp() = meet {
        record(2_000)
        tap(L("voiceNote.stopRecording"))
        wait("the pending note") { engine.state.value.pendingVoice != null }
        val recorded = engine.state.value.pendingVoice!!.durationMs
        assertTrue(recorded >= 2_000L)
        tap(L("voiceNote.listenPending"))
        wait("the note playing") { engine.voice.value.key == VoicePlayer.PREVIEW && engine.voice.value.durationMs > 0 }
        assertEquals(recorded.toDouble(), engine.voice.value.durationMs.toDouble(), 2.0)
        engine.seekVoice(0.5f)
        assertEquals(engine.voice.value.durationMs / 2, engine.voice.value.positionMs)
        engine.setVoiceRate(1.5f)
        assertEquals(1.5f, engine.voice.value.rate)
    }

    @Test
    fun cancelledRecordingSendsNothing() = meet {
        record(1_000)
        tap(L("common.cancel"))
        wait("the recording dropped") { engine.state.value.recording == null }
        assertEquals(null, engine.state.value.pendingVoice)
        engine.send(chat, "after")
        wait("the text at Bea") { bea.state.threads[chat].orEmpty().any { it.text == "after" } }
        assertEquals(listOf("after"), bea.state.threads[chat].orEmpty().filter { !it.system }.map { it.text })
    }

    companion object {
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
