package com.vellabex.app

import android.Manifest
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.delete
import com.vellabex.app.data.edit
import com.vellabex.app.data.forward
import com.vellabex.app.data.markRead
import com.vellabex.app.data.noteComposing
import com.vellabex.app.data.react
import com.vellabex.app.data.send
import com.vellabex.app.data.closeThread
import com.vellabex.app.data.debugBreakRatchet
import com.vellabex.app.data.setDisappearing
import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.session.UnsentMessages
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import java.time.Duration
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.relay.IncomingMessage
import com.vellabex.core.relay.RelayEvent
import com.vellabex.core.session.ChatForward
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.Undecrypted
import com.vellabex.core.i18n.L
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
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
import org.robolectric.shadows.ShadowToast
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Issue 9: messages travel between two installs (the app's engine, Ana, and a [SecondInstall], Bea). */
@RunWith(RobolectricTestRunner::class)
class ThreadTest {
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

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Ana (the app) invites Bea; Ana's thread with Bea opens when Bea joins. */
    private fun meet(test: () -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use {
            bea = meetBea(engine) { compose.waitForIdle() }
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            try { test() } finally { bea.stop() }
        }
    }

    private fun anas(text: String): StoredMessage? = engine.state.value.threads[chat]?.firstOrNull { it.text == text }
    private fun beas(text: String): StoredMessage? = bea.state.threads[chat]?.firstOrNull { it.text == text }

    /** Ana sends [text] and waits until the relay took it (it has the relay's id) and Bea has it. */
    private fun anaSends(text: String): String {
        engine.send(chat, text)
        wait("'$text' at Bea") { anas(text)?.delivery in listOf("sent", "delivered") && beas(text) != null }
        return anas(text)!!.id
    }

    @Test
    fun twoInstallsExchangeMessagesWithTicksAndTyping() = meet {
        compose.onNode(hasSetTextAction()).performTextInput("Hola Bea")
        compose.onNodeWithContentDescription(L("chat.send")).performClick()
        wait("Ana's text at Bea") { beas("Hola Bea")?.mine == false }
        wait("the delivered tick") { anas("Hola Bea")?.delivery == "delivered" }
        bea.engine.markRead(chat)
        wait("the read tick") { anas("Hola Bea")?.delivery == "read" }
        bea.engine.send(chat, "Hola Ana")
        wait("Bea's text on Ana's screen") { shows("Hola Ana") && anas("Hola Ana")?.mine == false }
        bea.engine.noteComposing(chat, true)
        wait("Bea typing on Ana's screen") { shows(L("chat.typing")) }
    }

    @Test
    fun editAndDeleteForEveryoneReachThePeer() = meet {
        val first = anaSends("uno")
        val second = anaSends("dos")
        engine.edit(chat, first, "uno bis")
        wait("the edit at Bea") { beas("uno bis")?.edited == true }
        engine.delete(chat, second, everyone = true)
        wait("the delete at Bea") { bea.state.threads[chat]!!.single { it.id == second }.deleted }
        assertTrue(engine.state.value.threads[chat]!!.single { it.id == second }.deleted)
    }

    @Test
    fun reactionShowsOnThePeerAndGoesWhenTakenBack() = meet {
        val id = anaSends("¿Café?")
        bea.engine.react(chat, id, "👍")
        wait("Bea's reaction on Ana's screen") { anas("¿Café?")?.theirReaction == "👍" && shows("👍") }
        bea.engine.react(chat, id, "")
        wait("the reaction taken back") { anas("¿Café?")?.theirReaction == null && !shows("👍") }
    }

    @Test
    fun messageSentWhileThePeerIsOfflineArrivesFromTheInbox() = meet {
        bea.engine.onBackground(false)
        wait("Bea offline") { !bea.state.relayConnected }
        engine.send(chat, "mientras tanto")
        wait("the relay took it") { anas("mientras tanto")?.delivery == "sent" }
        assertEquals(null, beas("mientras tanto"))
        bea.engine.onForeground()
        wait("the text from Bea's inbox") { beas("mientras tanto") != null }
        // Taking it from the inbox acknowledged it: Ana sees it delivered.
        wait("the delivered tick") { anas("mientras tanto")?.delivery == "delivered" }
    }

    @Test
    fun afterARestartTheThreadIsBackAndWhatCameMeanwhileArrivesFromTheInbox() = meet {
        anaSends("antes")
        // Ana's process ends; Bea writes while it is gone.
        engine.onBackground(false)
        engine.scope.cancel()
        bea.engine.send(chat, "mientras dormías")
        wait("Bea's text at the relay") { bea.state.threads[chat]!!.single { it.text == "mientras dormías" }.delivery == "sent" }
        app.onCreate()
        ActivityScenario.launch(MainActivity::class.java).use {
            wait("the thread and the inbox after the restart") { anas("antes") != null && anas("mientras dormías") != null }
        }
        wait("the delivered tick at Bea") { beas("mientras dormías")?.delivery == "delivered" }
    }

    @Test
    fun emptyMessageIsNotSent() = meet {
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithContentDescription(L("chat.send")).assertIsNotEnabled()
        engine.send(chat, "  \n ")
        anaSends("algo")
        assertEquals(listOf("algo"), engine.state.value.threads[chat]!!.map { it.text })
        assertEquals(listOf("algo"), bea.state.threads[chat]!!.map { it.text })
    }

    @Test
    fun tamperedEnvelopeIsRefusedAndNoted() = meet {
        val own = engine.state.value.deviceId
        val peer = engine.state.value.conversations.single().peerIdentity
        val sealed = BoxCrypto.encrypt(
            """{"body":"falso"}""".toByteArray(), peer, engine.localKeys().identity.privateKey, own, bea.state.deviceId,
            conversationId = chat,
        )
        val tampered = sealed.copy(ciphertext = sealed.ciphertext.reversed())
        bea.engine.scope.launch { bea.engine.onRelay(RelayEvent.Message(IncomingMessage("m-1", chat, own, tampered, null))) }
        wait("the notice at Bea") { bea.state.threads[chat].orEmpty().any { it.system && it.text == Undecrypted.pendingText(1) } }
        assertTrue(bea.state.threads[chat]!!.none { it.text == "falso" })
    }

    @Test
    fun sendWhileTheRelayIsDownWaitsAndTheRetryBadgeSendsIt() = meet {
        engine.onBackground(false)
        wait("Ana offline") { !engine.state.value.relayConnected }
        engine.send(chat, "luego")
        wait("the unsent badge") { anas("luego")?.delivery == "paused" && shows(L("chat.notSentTapToResend")) }
        assertEquals(1, UnsentMessages.INSTANCE.count(engine.state.value.threads[chat]!!))
        compose.onNodeWithText(L("chat.notSentTapToResend")).performClick()
        wait("the retried text at Bea") { beas("luego") != null && !anas("luego")!!.id.startsWith("local-") }
    }

    @Test
    fun forwardingADeletedMessageOrWhileOfflineSendsNothingAndSaysWhy() = meet {
        val id = anaSends("adiós")
        engine.delete(chat, id, everyone = false)
        wait("deleted here") { engine.state.value.threads[chat]!!.single { it.id == id }.deleted }
        engine.forward(chat, listOf(id), listOf(chat))
        wait("nothing to forward") { ShadowToast.getTextOfLatestToast() == ChatForward.getNOTHING() }
        val other = anaSends("otro")
        engine.onBackground(false)
        wait("Ana offline") { !engine.state.value.relayConnected }
        engine.forward(chat, listOf(other), listOf(chat))
        wait("the offline notice") { ShadowToast.getTextOfLatestToast() == ChatForward.getOFFLINE() }
        assertEquals(1, engine.state.value.threads[chat]!!.count { it.text == "otro" })
    }

    @Test
    fun draftIsKeptForTheChat() = meet {
        compose.onNode(hasSetTextAction()).performTextInput("a medias")
        wait("typed") { shows("a medias") }
        engine.closeThread()
        wait("the draft kept") { engine.state.value.drafts[chat] == "a medias" }
        engine.openThread(chat)
        wait("the draft back in the composer") { shows("a medias") }
    }

    @Test
    fun disappearingTimerAppliesOnBothSides() = meet {
        engine.setDisappearing(chat, DisappearingOption.FIVE_MINUTES)
        wait("the timer at Bea") { bea.state.peers[engine.state.value.deviceId]?.disappearingSeconds == 300 }
        anaSends("efímero")
        assertTrue(anas("efímero")!!.expireAt != null && beas("efímero")!!.expireAt != null)
    }

    @Test
    fun undecryptableMessageIsNotedThenResentAndOpens() = meet {
        anaSends("primero")
        bea.engine.send(chat, "respuesta")
        wait("Bea's answer") { anas("respuesta") != null }
        anaSends("segundo")
        // Bea loses her ratchet sessions: Ana's next message doesn't open there.
        bea.engine.scope.launch { bea.engine.debugBreakRatchet(bea.state.conversations.single()) }
        engine.send(chat, "perdido")
        wait("the notice at Bea") { bea.state.threads[chat].orEmpty().any { it.system && it.text == Undecrypted.pendingText(1) } }
        // Past the window, Bea tells Ana, who sends it again over a new session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Undecrypted.WINDOW_MS + 1_000))
        wait("the resent text at Bea") { beas("perdido") != null && bea.state.threads[chat]!!.none { it.system } }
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
