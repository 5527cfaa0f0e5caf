/*
 * Runs end-to-end call scenarios between the app's own engine and a second install, both talking
 * to one RelayStub. The stub is started once for the whole class and reached through a system
 * property. Each test runs inside meet, which launches MainActivity, pairs with the second
 * install, waits until each side sees the shared chat, and always stops the second install
 * afterwards. Helpers put the installs into the states a scenario needs: the app backgrounded, the
 * relay stopped, or a call already connected. The tests then poll call phases, call logs,
 * notifications and relay flags on both engines through wait, which lets Compose go idle between
 * checks.
 */
package com.vellabex.app

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vellabex.app.call.CallActionReceiver
import com.vellabex.app.call.CallController
import com.vellabex.app.call.CallPhase
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.answerCall
import com.vellabex.app.data.closeThread
import com.vellabex.app.data.hangupCall
import com.vellabex.app.data.startCall
import com.vellabex.app.data.toggleCallMute
import com.vellabex.app.data.toggleCallVideo
import com.vellabex.app.push.Notifier
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.core.session.CallLogEntry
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
import stubs.keystore.FakeAndroidKeyStore
import stubs.relay.RelayStub

/** Calls between two installs (the app's engine, Ana, and a [SecondInstall], Bea). */
@RunWith(RobolectricTestRunner::class)
class CallsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Both getters read through the application each time, so every access sees the engine the app
     * currently holds, not a copy taken when the test instance was built.
     */
    private val app: TruchiApp get() = ApplicationProvider.getApplicationContext()
    private val engine: ChatEngine get() = app.engine
    /**
     * Set by meet before any test body runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bea: SecondInstall
    private lateinit var chat: String

    @Before
    fun grantPermissions() {
        // Notification and microphone permissions are granted before every test, because ringing,
        // missed-call notifications and audio capture all need them. The camera permission is
        // granted only in the test that turns video on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The step lambda lets Compose settle between checks of the condition, and what is the label
     * passed on to waitUntil.
     */
    private fun wait(what: String, condition: () -> Boolean) = waitUntil(what, { compose.waitForIdle() }, condition)

    /** Ana (the app) invites Bea; Ana's thread with Bea is open when Bea has joined. */
    private fun meet(test: (ActivityScenario<MainActivity>) -> Unit) {
        // Closing the scenario through use ends MainActivity after the test body, even when the
        // body throws.
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            bea = meetBea(engine) { compose.waitForIdle() }
            wait("Ana's thread with Bea") { engine.state.value.openConversationId != null }
            // The open thread's id is the conversation both installs share; every test addresses
            // the second install's side of the chat through it.
            chat = engine.state.value.openConversationId!!
            wait("Bea's chat with Ana") { bea.state.conversations.any { it.id == chat } }
            // The finally block stops the second install even when an assertion fails, before the
            // scenario itself closes.
            try { test(main) } finally { bea.stop() }
        }
    }

    /** Ana's app goes to the background: her relay drops, her push token stays registered. */
    private fun anaAway() {
        // Backgrounding has to drop the live relay connection while leaving push registered, so
        // the next call can only reach the app by a wake.
        engine.onBackground(false)
        val ana = engine.state.value.deviceId
        wait("Ana's relay down, her push token registered") {
            // All three are needed: the engine's own flag, the stub no longer holding a socket for
            // this device, and the stub still keeping a push token for it.
            !engine.state.value.relayConnected && !relay.connected(ana) && relay.pushTokens[ana] != null
        }
    }

    /** Ana calls from her thread's button and the call screen opens; Bea answers; both connect. */
    private fun callAndConnect(): ActivityScenario<CallActivity> {
        compose.onNodeWithContentDescription(L("chat.call")).performClick()
        // Robolectric records the activity the app asked to start instead of launching it, so the
        // call screen is launched here from that recorded intent.
        val screen = ActivityScenario.launch<CallActivity>(shadowOf(app).nextStartedActivity)
        wait("Bea's phone ringing") { bea.engine.call.value.phase == CallPhase.INCOMING }
        // The second install answers the exact call that is ringing, by taking the callId from its
        // own call state.
        bea.engine.answerCall(bea.engine.call.value.callId)
        wait("both connected") {
            engine.call.value.phase == CallPhase.CONNECTED && bea.engine.call.value.phase == CallPhase.CONNECTED
        }
        // The caller owns the returned call-screen scenario and must close it, as the tests do
        // with use or close.
        return screen
    }

    /** Stops the relay for [test], then starts it again on its port. */
    private fun relayDown(test: () -> Unit) {
        // Stopping the relay first and restarting it in finally means a failing test still leaves
        // the shared stub running for the next test.
        relay.stop()
        try {
            wait("both installs off the relay") { !engine.state.value.relayConnected && !bea.state.relayConnected }
            test()
        } finally {
            // The stub is restarted on the same port, so the base URL stored in the system
            // property still points at it.
            relay.start(relay.port)
        }
    }

    private fun anaLog(): List<CallLogEntry> = engine.callLog.value.entries
    private fun beaLog(): List<CallLogEntry> = bea.engine.callLog.value.entries

    @Test
    fun callRingsIsAnsweredConnectsMutesTurnsVideoOnAndHangsUpWithHistory() = meet {
        compose.onNodeWithContentDescription(L("chat.call")).performClick()
        wait("Bea's phone ringing") { bea.engine.call.value.phase == CallPhase.INCOMING }
        // The first activity the app started must be the call screen, opened as soon as the call
        // begins.
        assertEquals(CallActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The caller stays OUTGOING until the callee answers.
        assertEquals(CallPhase.OUTGOING, engine.call.value.phase)
        bea.engine.answerCall(bea.engine.call.value.callId)
        wait("both connected") {
            engine.call.value.phase == CallPhase.CONNECTED && bea.engine.call.value.phase == CallPhase.CONNECTED
        }
        engine.toggleCallMute()
        assertTrue(engine.call.value.muted)
        // The camera permission is granted only here, just before video is toggled on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        engine.toggleCallVideo()
        // Waits until remote video is both flagged on the callee's call state and present as a
        // frame source in its callVideo, not just one of the two.
        wait("Ana's picture at Bea") { bea.engine.call.value.hasRemoteVideo && bea.engine.callVideo.value.remote != null }
        assertTrue(engine.call.value.hasLocalVideo)
        bea.engine.hangupCall()
        wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
        wait("a history entry on both") { anaLog().size == 1 && beaLog().size == 1 }
        // Pairs are compared so one assertion checks both the outcome and the direction. The app
        // placed the call, so its entry is outgoing; the callee's entry is not.
        assertEquals(CallOutcome.COMPLETED to true, anaLog().single().outcome to anaLog().single().outgoing)
        assertEquals(CallOutcome.COMPLETED to false, beaLog().single().outcome to beaLog().single().outgoing)
        // The call also leaves a system message in the chat thread, carrying the same id as the
        // call-log entry.
        assertTrue(engine.state.value.threads[chat]!!.any { it.system && it.id == anaLog().single().id })
    }

    @Test
    fun callAnsweredFromItsNotificationConnectsInTheCallScreenAndHangsUpThere() = meet {
        bea.engine.startCall(chat, false)
        wait("Ana's phone ringing") { engine.call.value.phase == CallPhase.INCOMING }
        // This intent is built the same way as the notification's answer action: the ANSWER_CALL
        // action plus the ringing callId. Launching it must answer the call as well as show the
        // screen.
        val answer = Intent(app, CallActivity::class.java).setAction("com.vellabex.app.ANSWER_CALL")
            .putExtra("callId", engine.call.value.callId)
        ActivityScenario.launch<CallActivity>(answer).use {
            wait("both connected") {
                engine.call.value.phase == CallPhase.CONNECTED && bea.engine.call.value.phase == CallPhase.CONNECTED
            }
            // Hanging up from the call screen's button must end the call on both installs.
            compose.onNodeWithContentDescription(L("call.hangUp")).performClick()
            wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
        }
    }

    @Test
    fun callDeclinedFromTheNotificationEndsAsRejectedOnBothAndHistoryClears() = meet {
        bea.engine.startCall(chat, false)
        wait("Ana's phone ringing") { engine.call.value.phase == CallPhase.INCOMING }
        // The decline is sent straight to CallActionReceiver with the ringing callId, as the
        // notification's decline action would send it.
        app.sendBroadcast(
            Intent(app, CallActionReceiver::class.java).setAction("com.vellabex.app.DECLINE_CALL")
                .putExtra("callId", engine.call.value.callId),
        )
        wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
        wait("a history entry on both") { anaLog().size == 1 && beaLog().size == 1 }
        // A decline is logged as REJECTED on both sides, not as missed.
        assertEquals(CallOutcome.REJECTED, anaLog().single().outcome)
        assertEquals(CallOutcome.REJECTED, beaLog().single().outcome)
        // Clearing the history here runs against a non-empty log, so the wait proves the entries
        // were really removed.
        engine.clearCallHistory()
        wait("an empty calls tab") { anaLog().isEmpty() }
    }

    @Test
    fun callNobodyAnswersEndsAsMissedAfterTheRingTimeoutAndIsCalledBackFromTheCallsTab() = meet {
        bea.engine.startCall(chat, false)
        wait("Ana's phone ringing") { engine.call.value.phase == CallPhase.INCOMING }
        // Advances the main looper's clock 46 seconds without answering, which takes the ringing
        // call past its ring timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46))
        wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
        // The callee's side records a missed incoming call; the caller's side records UNANSWERED.
        wait("a missed call at Ana") { anaLog().singleOrNull()?.missedIncoming == true }
        // The missed call must also post a notification tagged with the chat id on the
        // missed-calls channel.
        assertTrue(app.getSystemService(NotificationManager::class.java).activeNotifications.any { it.tag == chat && it.notification.channelId == Notifier.CHANNEL_MISSED_CALLS })
        wait("an unanswered call at Bea") { beaLog().singleOrNull()?.outcome == CallOutcome.UNANSWERED }
        // Calling back from the Calls tab, its missed filter on.
        engine.closeThread()
        compose.onNodeWithText(L("calls.title")).performClick()
        // The first node with the missed label is the filter control; tapping it leaves only
        // missed calls listed, whose call button then calls back.
        compose.onAllNodesWithText(L("calls.missed")).onFirst().performClick()
        compose.onNodeWithContentDescription(L("chat.call")).performClick()
        wait("Bea's phone ringing") { bea.engine.call.value.phase == CallPhase.INCOMING }
    }

    @Test
    fun callToAPhoneWhoseRelayIsDownWakesItByPushAndRings() = meet {
        // The app is taken off the relay first, so the incoming call can only reach it by a push
        // wake.
        anaAway()
        bea.engine.startCall(chat, false)
        // Matching callIds proves the app is ringing for this same call, delivered after the wake.
        wait("Ana's phone ringing") { engine.call.value.phase == CallPhase.INCOMING && engine.call.value.callId == bea.engine.call.value.callId }
        // Ringing after a wake implies the woken engine reconnected to the relay.
        assertTrue(engine.state.value.relayConnected)
        engine.hangupCall()
        wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
    }

    @Test
    fun aWakesRelayConnectThatHearsNoHelloConnectsAgainAndRings() = meet {
        anaAway()
        // The relay stub is told to make its next socket silent, so the reconnect made by the wake
        // never hears the relay's hello.
        relay.silentSockets = 1
        bea.engine.startCall(chat, false)
        // The counter dropping to zero shows the wake's connection took the silent socket.
        wait("the wake's socket, silent") { relay.silentSockets == 0 }
        // Advancing the looper by the waking hello deadline makes the engine give up on the silent
        // socket; it must then connect again and ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CallWakeTimeline.WAKING_HELLO_DEADLINE_MS))
        wait("Ana's phone ringing") { engine.call.value.phase == CallPhase.INCOMING }
        engine.hangupCall()
        wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
    }

    @Test
    fun aCallOverBeforeItsInviteArrivesIsFiledAsMissed() = meet {
        // The callee goes offline first, so the invite cannot arrive while the call is still
        // going.
        bea.engine.onBackground(false)
        wait("Bea offline") { !bea.state.relayConnected && !relay.connected(bea.state.deviceId) }
        engine.startCall(chat, false)
        wait("Ana calling") { engine.call.value.phase == CallPhase.OUTGOING }
        // The caller hangs up while the invite is still queued, so the call is over before the
        // callee ever sees it.
        engine.hangupCall()
        wait("Ana's call over") { !engine.call.value.active }
        // Coming back to the foreground hands the stale invite over; it must be logged as missed
        // and notified, and must not ring.
        bea.engine.onForeground()
        wait("a missed call at Bea, with its notification") {
            beaLog().singleOrNull()?.missedIncoming == true &&
                app.getSystemService(NotificationManager::class.java).activeNotifications.any { it.tag == chat && it.notification.channelId == Notifier.CHANNEL_MISSED_CALLS }
        }
        // Checked after the log and notification exist, so a late invite has had its chance to
        // ring and did not.
        assertEquals(CallPhase.IDLE, bea.engine.call.value.phase)
    }

    @Test
    fun twoCallsInARowFromTheThreadBothConnect() = meet { main ->
        repeat(2) {
            val screen = callAndConnect()
            // Drops MainActivity to CREATED, as if the call screen were covering it while the call
            // runs.
            main.moveToState(Lifecycle.State.CREATED)
            bea.engine.hangupCall()
            wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
            // Back to the app as Android does it: the app's screen starts before the call screen stops.
            main.moveToState(Lifecycle.State.RESUMED)
            // The call screen closes only after MainActivity resumed; the relay check then catches
            // a lost connection in that order of steps before the second call is placed.
            screen.close()
            // The app must still be connected before the next loop iteration calls again.
            wait("Ana still on the relay") { engine.state.value.relayConnected }
        }
    }

    @Test
    fun aCallTheSystemHeldIsResumedFromTheCallScreenOnBoth() = meet {
        callAndConnect().use {
            // Stands in for the system's telecom layer putting this call on hold, by calling the
            // bridge's hold callback with the current callId.
            engine.calls.TelecomBridge().onSystemHold(engine.call.value.callId, true)
            // The peer learns of the hold as a remote interruption shown in its status text.
            wait("Bea told of the hold") { bea.engine.call.value.statusText == CallController.REMOTE_INTERRUPT_TEXT }
            compose.onNodeWithText(L("call.resume")).performClick()
            // The hold counts as over only when the held flag is cleared, the local held text is
            // gone and the peer no longer shows the interruption.
            wait("the hold over on both") {
                !engine.call.value.held && engine.call.value.statusText != CallController.HELD_TEXT &&
                    bea.engine.call.value.statusText != CallController.REMOTE_INTERRUPT_TEXT
            }
        }
    }

    @Test
    fun callWhileTheRelayIsUnreachableEndsSayingWhy() = meet {
        relayDown {
            compose.onNodeWithContentDescription(L("chat.call")).performClick()
            ActivityScenario.launch<CallActivity>(shadowOf(app).nextStartedActivity).use {
                // The screen must show the offline error text while the relay is unreachable.
                wait("the reason on the call screen") { compose.onAllNodesWithText(L("call.errorOffline")).fetchSemanticsNodes().isNotEmpty() }
            }
        }
    }

    @Test
    fun relayStoppedAndStartedAgainIsRejoinedByBothInstalls() = meet {
        // Device ids of both installs, checked against the stub's live sockets after every
        // restart.
        val ids = listOf(engine.state.value.deviceId, bea.state.deviceId)
        // Their reconnection pauses pass on the looper's clock; while the relay is down, each try is refused.
        val time = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(20) }
        // Five stop and start cycles, each holding the relay down for 20 ticks, or 20 seconds of
        // looper time.
        repeat(5) {
            relayDown { repeat(20) { time() } }
            // The tick is the wait step here, so the fake clock keeps moving while both installs
            // try to reconnect.
            waitUntil("both back on the relay", time) {
                ids.all(relay::connected) && engine.state.value.relayConnected && bea.state.relayConnected
            }
        }
    }

    @Test
    fun withHideMyIpOnACallGoesOnlyThroughTheRelaysTurnServer() = meet {
        // The thread is closed so the settings button in the main screen's header can be reached.
        engine.closeThread()
        compose.onNodeWithContentDescription(L("common.settings")).performClick()
        compose.onNodeWithText(L("settings.hideIp")).performScrollTo().performClick()
        // The hide-IP setting must reach engine state before the call is placed, or the call would
        // not be limited to the relay.
        wait("the switch on") { engine.state.value.hideIp }
        compose.onNodeWithContentDescription(L("common.back")).performClick()
        engine.openThread(chat)
        // A relay without TURN: the answered call isn't made, and says why.
        compose.onNodeWithContentDescription(L("chat.call")).performClick()
        ActivityScenario.launch<CallActivity>(shadowOf(app).nextStartedActivity).use {
            wait("Bea's phone ringing") { bea.engine.call.value.phase == CallPhase.INCOMING }
            bea.engine.answerCall(bea.engine.call.value.callId)
            // Without TURN on the relay, an answered call under hide-IP cannot find a relayed
            // path, so the screen shows the ICE privacy reason text.
            wait("the reason on the call screen") { compose.onAllNodesWithText(CallIcePrivacy.NO_RELAY_TEXT).fetchSemanticsNodes().isNotEmpty() }
        }
        wait("the call ended on both") { !engine.call.value.active && !bea.engine.call.value.active }
        // With TURN, it connects through the relayed address.
        relay.turnEnabled = true
        try {
            callAndConnect().close()
            // A positive relayed counter on the stub's TURN server shows the media actually went
            // through it.
            assertTrue(relay.turn!!.relayed.get() > 0)
        } finally {
            relay.turnEnabled = false
        }
    }

    companion object {
        /**
         * A single relay stub in the companion object is shared by every test in the class and
         * lives from BeforeClass to AfterClass.
         */
        private val relay = RelayStub()

        @BeforeClass
        @JvmStatic
        fun startRelay() {
            // The fake keystore is installed before any test touches the engine, so keys made
            // during tests go through it.
            FakeAndroidKeyStore.install()
            relay.start()
            // The stub's base URL is stored under the property name ChatEngine.SERVER_PROPERTY
            // before any test starts, and the property is cleared again in AfterClass.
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
