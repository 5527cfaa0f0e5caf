/*
 * Runs two-party messaging scenarios. Ana is the app's own engine with MainActivity on screen, Bea
 * is a SecondInstall met through meetBea, and both go through one RelayStub per class. Every test
 * runs inside meet, which launches the activity, waits for Ana's open thread, stores its id in
 * chat, and stops Bea afterwards even when the test fails. anas and beas look up a message by
 * exact text in each side's copy of the chat, and shows checks the screen. wait polls while
 * pumping Compose, and looper idling or Thread.sleep moves time on where a timer must fire.
 */
package com.vellabex.app

import android.Manifest
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import com.vellabex.core.protocol.SoloEmoji
import android.app.NotificationManager
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.data.AnswerResetJob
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
import com.vellabex.app.data.appendCallLine
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.app.data.updatePeer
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
import com.vellabex.core.i18n.Lin
import com.vellabex.app.data.deleteMessages
import com.vellabex.app.ui.AppLocale
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.relay.sendFrame
import com.vellabex.core.session.LocalKeys
import kotlinx.coroutines.cancel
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
import org.robolectric.shadows.ShadowToast
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Messages travel between two installs (the app's engine, Ana, and a [SecondInstall], Bea). */
@RunWith(RobolectricTestRunner::class)
class ThreadTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    /**
     * Both are set by meet for each test; reading them before meet has run throws, since they are
     * lateinit.
     */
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
            // The first conversation Ana has open is taken as the one with Bea, and chat keeps its
            // id for every later lookup in both engines.
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            chat = engine.state.value.openConversationId!!
            // The finally stops Bea even when the test body throws, and does so before the
            // activity closes.
            try { test() } finally { bea.stop() }
        }
    }

    /**
     * Returns the first message in the chat with exactly this text, or null. Tests keep their
     * texts unique, so the first match is the one meant.
     */
    private fun anas(text: String): StoredMessage? = engine.state.value.threads[chat]?.firstOrNull { it.text == text }
    private fun beas(text: String): StoredMessage? = bea.state.threads[chat]?.firstOrNull { it.text == text }

    /** Ana sends [text] and waits until the relay took it (it has the relay's id) and Bea has it. */
    private fun anaSends(text: String): String {
        engine.send(chat, text)
        // Accepts sent or delivered, because the delivered tick may already be back by the time
        // the poll sees the message.
        wait("'$text' at Bea") { anas(text)?.delivery in listOf("sent", "delivered") && beas(text) != null }
        // The id is read after the wait, so it is the id the message carries once the relay took
        // it, not the earlier local one.
        return anas(text)!!.id
    }

    @Test
    fun twoInstallsExchangeMessagesWithTicksAndTyping() = meet {
        compose.onNode(hasSetTextAction()).performTextInput("Hola Bea")
        compose.onNodeWithContentDescription(L("chat.send")).performClick()
        // mine == false confirms Bea's copy is stored as received, not as her own.
        wait("Ana's text at Bea") { beas("Hola Bea")?.mine == false }
        wait("the delivered tick") { anas("Hola Bea")?.delivery == "delivered" }
        // Bea marking the chat read is what moves Ana's tick from delivered to read.
        bea.engine.markRead(chat)
        wait("the read tick") { anas("Hola Bea")?.delivery == "read" }
        bea.engine.send(chat, "Hola Ana")
        wait("Bea's text on Ana's screen") { shows("Hola Ana") && anas("Hola Ana")?.mine == false }
        // Only Bea's engine reports composing here, so the typing line must show on Ana's screen.
        bea.engine.noteComposing(chat, true)
        wait("Bea typing on Ana's screen") { shows(L("chat.typing")) }
    }

    @Test
    fun draggingTheListHidesTheKeyboard() = meet {
        anaSends("arrastra")
        val field = compose.onNode(hasSetTextAction())
        field.performClick()
        field.assertIsFocused()
        // Robolectric's shadow of the input method manager reports whether the soft keyboard is
        // showing.
        val keyboard = shadowOf(app.getSystemService(InputMethodManager::class.java))
        wait("the keyboard up") { keyboard.isSoftInputVisible }
        // A downward swipe on a message in the list must take focus away from the composer and
        // hide the keyboard.
        compose.onNodeWithText("arrastra").performTouchInput { swipeDown() }
        field.assertIsNotFocused()
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun aMessageOfOneEmojiShowsLarge() = meet {
        anaSends("🎉")
        wait("the emoji on Ana's screen") { shows("🎉") }
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the node's layout, whose style holds
        // the font size actually used.
        compose.onNodeWithText("🎉").fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        assertEquals(SoloEmoji.INSTANCE.pointSize(1).sp, layouts.single().layoutInput.style.fontSize)
    }

    @Test
    fun editAndDeleteForEveryoneReachThePeerAndDeleteForMeStaysHere() = meet {
        val first = anaSends("uno")
        val second = anaSends("dos")
        engine.edit(chat, first, "uno bis")
        wait("the edit at Bea") { beas("uno bis")?.edited == true }
        // With everyone = true, both sides mark the message deleted and Ana's thread shows a
        // placeholder for it.
        engine.delete(chat, second, everyone = true)
        wait("the delete at Bea") { bea.state.threads[chat]!!.single { it.id == second }.deleted }
        assertTrue(engine.state.value.threads[chat]!!.single { it.id == second }.deleted)
        wait("the placeholder here") { shows(L("chat.deletedMessage")) }
        // Deleted for me: gone from this phone, no placeholder, still at Bea.
        engine.delete(chat, first, everyone = false)
        // Exactly one placeholder must remain, the one for 'dos', and 'uno bis' must be gone from
        // the screen.
        wait("the message gone here") { !shows("uno bis") && compose.onAllNodesWithText(L("chat.deletedMessage")).fetchSemanticsNodes().size == 1 }
        assertEquals(false, beas("uno bis")?.deleted)
    }

    @Test
    fun reactionShowsOnThePeerAndGoesWhenTakenBack() = meet {
        val id = anaSends("¿Café?")
        bea.engine.react(chat, id, "👍")
        wait("Bea's reaction on Ana's screen") { anas("¿Café?")?.theirReaction == "👍" && shows("👍") }
        // An empty reaction takes the earlier one back, so Ana's theirReaction returns to null and
        // the emoji leaves the screen.
        bea.engine.react(chat, id, "")
        wait("the reaction taken back") { anas("¿Café?")?.theirReaction == null && !shows("👍") }
    }

    @Test
    fun messageSentWhileThePeerIsOfflineArrivesFromTheInbox() = meet {
        // This drops Bea's relay connection, as the next wait confirms.
        bea.engine.onBackground(false)
        wait("Bea offline") { !bea.state.relayConnected }
        engine.send(chat, "mientras tanto")
        // The tick stays at sent rather than delivered, because the relay holds the message while
        // Bea is offline.
        wait("the relay took it") { anas("mientras tanto")?.delivery == "sent" }
        assertEquals(null, beas("mientras tanto"))
        // Reconnecting lets Bea take what waited for her at the relay.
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
        // Bea's text must reach the relay while Ana is gone, so after the restart Ana can only get
        // it from the inbox.
        wait("Bea's text at the relay") { bea.state.threads[chat]!!.single { it.text == "mientras dormías" }.delivery == "sent" }
        // Builds a new engine in TruchiApp; the engine getter reads that new one from here on.
        app.onCreate()
        ActivityScenario.launch(MainActivity::class.java).use {
            wait("the thread and the inbox after the restart") { anas("antes") != null && anas("mientras dormías") != null }
        }
        // Runs after the second activity closed; the tick reaching Bea shows the new engine
        // acknowledged the inbox message.
        wait("the delivered tick at Bea") { beas("mientras dormías")?.delivery == "delivered" }
    }

    @Test
    fun emptyMessageIsNotSent() = meet {
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithContentDescription(L("chat.send")).assertIsNotEnabled()
        // The engine must drop a text that is only spaces and newlines. 'algo' is sent next to
        // give the test something to wait for.
        engine.send(chat, "  \n ")
        anaSends("algo")
        // Ana's thread also holds system lines such as the peer-joined line, so those are filtered
        // out. Bea's list is compared whole.
        assertEquals(listOf("algo"), engine.state.value.threads[chat]!!.filterNot { it.system }.map { it.text })
        assertEquals(listOf("algo"), bea.state.threads[chat]!!.map { it.text })
    }

    @Test
    fun tamperedEnvelopeIsRefusedAndNoted() = meet {
        val own = engine.state.value.deviceId
        val peer = engine.state.value.conversations.single().peerIdentity
        // Seals a message from Ana to Bea with Ana's identity private key and the peer identity
        // stored in Ana's conversation, bound to this chat.
        val sealed = BoxCrypto.encrypt(
            """{"body":"falso"}""".toByteArray(), peer, engine.localKeys().identity.privateKey, own, bea.state.deviceId,
            conversationId = chat,
        )
        // Reversing the ciphertext keeps its length but changes its bytes, so opening it at Bea
        // must fail.
        val tampered = sealed.copy(ciphertext = sealed.ciphertext.reversed())
        // Hands the envelope straight to Bea's onRelay in her own scope, as if the relay had
        // delivered it with id m-1.
        bea.engine.scope.launch { bea.engine.onRelay(RelayEvent.Message(IncomingMessage("m-1", chat, own, tampered, null))) }
        // Bea notes one message she could not open, and the text 'falso' must never show up in her
        // thread.
        wait("the notice at Bea") { bea.state.threads[chat].orEmpty().any { it.system && it.text == Undecrypted.pendingText(1) } }
        assertTrue(bea.state.threads[chat]!!.none { it.text == "falso" })
    }

    @Test
    fun sendWhileTheRelayIsDownWaitsAndTheRetryBadgeSendsIt() = meet {
        // With Ana offline, the new message stays paused with a local id, and the thread offers
        // the tap-to-resend badge.
        engine.onBackground(false)
        wait("Ana offline") { !engine.state.value.relayConnected }
        engine.send(chat, "luego")
        wait("the unsent badge") { anas("luego")?.delivery == "paused" && shows(L("chat.notSentTapToResend")) }
        assertEquals(1, UnsentMessages.INSTANCE.count(engine.state.value.threads[chat]!!))
        compose.onNodeWithText(L("chat.notSentTapToResend")).performClick()
        // Once sent, the message carries the relay's id; while it was unsent, its id started with
        // local-.
        wait("the retried text at Bea") { beas("luego") != null && !anas("luego")!!.id.startsWith("local-") }
    }

    @Test
    fun forwardingADeletedMessageOrWhileOfflineSendsNothingAndSaysWhy() = meet {
        val id = anaSends("adiós")
        // Deleting for me marks the message deleted, so forwarding it must only raise the NOTHING
        // toast.
        engine.delete(chat, id, everyone = false)
        wait("deleted here") { engine.state.value.threads[chat]!!.single { it.id == id }.deleted }
        engine.forward(chat, listOf(id), listOf(chat))
        wait("nothing to forward") { ShadowToast.getTextOfLatestToast() == ChatForward.getNOTHING() }
        val other = anaSends("otro")
        // Offline, a forward must only raise the OFFLINE toast. The count of one 'otro' shows no
        // copy was added to the chat.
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
        // Closing the thread keeps the typed text as the chat's draft and shows it on the chat's
        // row in the home list.
        wait("the draft kept and on the chat's row") { engine.state.value.drafts[chat] == "a medias" && shows(L("home.draft", "text" to "a medias")) }
        // Opening the thread again puts the draft back into the composer.
        engine.openThread(chat)
        wait("the draft back in the composer") { shows("a medias") }
    }

    @Test
    fun disappearingTimerAppliesOnBothSides() = meet {
        engine.setDisappearing(chat, DisappearingOption.FIVE_MINUTES)
        // The option reaches Bea as 300 seconds on her peer record for Ana.
        wait("the timer at Bea") { bea.state.peers[engine.state.value.deviceId]?.disappearingSeconds == 300 }
        anaSends("efímero")
        // A message sent after the timer is set carries an expiry on both copies.
        assertTrue(anas("efímero")!!.expireAt != null && beas("efímero")!!.expireAt != null)
    }

    @Test
    fun systemAndCallLinesReadInTheAppsLanguageInTheThreadAndOnTheRow() = meet {
        engine.setDisappearing(chat, DisappearingOption.ONE_HOUR)
        wait("the timer line") { engine.state.value.threads[chat].orEmpty().any { it.system } }
        // The expected line is the outgoingTalked text with 12 rendered as 0:12.
        engine.scope.launch { engine.appendCallLine(chat, "c1", "audio", CallOutcome.COMPLETED, true, 12, System.currentTimeMillis()) }
        val call = L("callSystem.outgoingTalked", "duration" to "0:12")
        // The thread must show the timer line and the call line in the app's current language.
        wait("both lines in English") { shows(DisappearingOption.ONE_HOUR.shownNotice(true)) && shows(call) }
        engine.closeThread()
        // After closing, the home row for Bea must show the call line as its last line.
        wait("the call line on the row") { shows("Bea") && shows(call) }
    }

    /** [text] shows in the thread, then on the chat's row; the thread opens again. */
    private fun line(text: String) {
        wait("'$text' in the thread") { shows(text) }
        engine.closeThread()
        // home.chats being present confirms the chat list is showing, not the thread.
        wait("'$text' on the row") { shows(text) && shows(L("home.chats")) }
        engine.openThread(chat)
    }

    @Test
    fun eventLinesShowInTheThreadAndOnTheRowAndAClearsLineFollowsTheLanguage() = meet {
        line(L("invite.peerJoined", "name" to "Bea"))
        // Bea sends a frame built by hand around a literal Envelope with relay id m-new, and Ana's
        // thread must show the unsupported-message line for it.
        bea.engine.send(sendFrame(chat, Envelope(4, bea.state.deviceId, engine.state.value.deviceId, "ek", "nonce", "ct", "tag"), "m-new", false))
        line(L("notice.unsupportedMessage"))
        // The relay now holds a freshly generated identity key for Bea's device, and Ana drops and
        // restores her connection so she meets the new key.
        relay.reRegister(bea.state.deviceId, LocalKeys.generate(1).identity.publicKey)
        engine.onBackground(false)
        wait("Ana offline") { !engine.state.value.relayConnected }
        engine.onForeground()
        line(L("notice.keyChanged", "name" to "Bea"))
        // With Bea's key changed, Ana's next message stays paused.
        engine.send(chat, "retenido")
        wait("the text held") { anas("retenido")?.delivery == "paused" }
        // Exactly one sys-key- line must exist, even though the line helper closed and reopened
        // the thread.
        assertEquals(1, engine.state.value.threads[chat]!!.count { it.system && it.id.startsWith("sys-key-") })
        // With true, Bea clears for everyone, so Ana's thread notes that the peer cleared it.
        bea.engine.deleteMessages(chat, true)
        line(L("notice.clearedByPeer"))
        // One clear a second is noted (ChatClear.noticeId).
        Thread.sleep(1_000)
        // true clears for everyone and false clears only here, and each adds its own line.
        engine.deleteMessages(chat, true)
        line(L("notice.clearedForEveryone"))
        Thread.sleep(1_000)
        engine.deleteMessages(chat, false)
        line(L("notice.clearedHere"))
        // Switching to Spanish must change the clear line already in the thread, and the finally
        // puts en back for the tests that follow.
        AppLocale.set(app, "es")
        try { line(Lin("es", "notice.clearedHere")) } finally { AppLocale.set(app, "en") }
    }

    @Test
    fun aDeletedPeersThreadSaysSoInPlaceOfTheComposer() = meet {
        // After Bea withdraws, Ana's thread shows a line and a notice in place of the composer, so
        // no editable node is left.
        bea.engine.withdraw()
        wait("the line and the notice") { shows(L("notice.peerDeletedAccount", "name" to "Bea")) && shows(L("chat.peerAccountDeletedComposer")) }
        assertTrue(compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty())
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
        // Ana's next message cannot be opened at Bea, so she notes one pending message.
        wait("the notice at Bea") { bea.state.threads[chat].orEmpty().any { it.system && it.text == Undecrypted.pendingText(1) } }
        // Past the window, Bea tells Ana, who sends it again over a new session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Undecrypted.WINDOW_MS + 1_000))
        // No system line may be left at Bea, so the pending notice is gone once the resent copy
        // opens.
        wait("the resent text at Bea") { beas("perdido") != null && bea.state.threads[chat]!!.none { it.system } }
    }

    @Test
    fun signingKeyGoesToTheNewContactAndAnAnnounceQueuedOfflineGoesAtTheHello() = meet {
        // Bea accepted the invitation: the announce of her key waits, queued, a short while.
        assertEquals(listOf(chat), bea.engine.saved.signingKeyPending)
        // Three seconds of looper time lets the queued announce go out, which the next wait
        // confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        wait("Bea's key announced") { bea.engine.saved.signingKeyPending.isEmpty() }
        bea.engine.onBackground(false)
        wait("Bea offline") { !bea.state.relayConnected }
        // Runs AnswerResetJob for the conversation while Bea is offline, and the announce is
        // queued again instead of sent.
        runBlocking { AnswerResetJob(bea.engine, bea.state.conversations.single())() }
        assertEquals(listOf(chat), bea.engine.saved.signingKeyPending)
        // Reconnecting must send the queued announce at the relay's hello and empty the list.
        bea.engine.onForeground()
        wait("the queued announce sent at the hello") { bea.engine.saved.signingKeyPending.isEmpty() }
    }

    @Test
    fun anExpiredMessageLeavesWithItsNotification() = meet {
        // The thread is closed, so Ana's incoming message is posted to the tray tagged with the
        // chat id.
        engine.closeThread()
        val tray = app.getSystemService(NotificationManager::class.java)
        // Bea sets a 1-second timer on her own record for Ana, so her next message expires one
        // second after it is stored.
        bea.engine.updatePeer(engine.state.value.deviceId) { it.copy(disappearingSeconds = 1) }
        bea.engine.send(chat, "fugaz")
        wait("'fugaz' on Ana's tray") { anas("fugaz") != null && tray.activeNotifications.any { it.tag == chat } }
        // Sleeps real time past the one-second expiry, then advances the looper two seconds so the
        // expiry runs. Both the message and its notification must go.
        Thread.sleep(1_100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        wait("the message and its notification gone") { anas("fugaz") == null && tray.activeNotifications.none { it.tag == chat } }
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
