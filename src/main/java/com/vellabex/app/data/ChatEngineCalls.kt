package com.vellabex.app.data

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import com.vellabex.app.call.AudioRoute
import com.vellabex.app.call.CallHost
import com.vellabex.app.call.CallNotifications
import com.vellabex.app.call.CallOpen
import com.vellabex.app.call.CallService
import com.vellabex.app.call.CallState
import com.vellabex.core.api.CallIceResponse
import com.vellabex.core.crypto.BoxCrypto
import com.vellabex.core.crypto.CryptoException
import com.vellabex.core.crypto.Envelope
import com.vellabex.core.media.CallQuality
import com.vellabex.core.protocol.CallHistory
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.core.protocol.CallWake
import com.vellabex.core.relay.CallFrame
import com.vellabex.core.relay.callFrame
import com.vellabex.core.session.CallLogEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * What the call engine asks of the app: the chat's peer, sealing and opening call signals with
 * the chat's keys, the relay, the chat's ringtone and the call-log lines.
 */
internal class EngineCallHost(private val engine: ChatEngine) : CallHost {
    override fun ownDeviceId(): String = engine.saved.account?.deviceId.orEmpty()

    override suspend fun iceServers(): CallIceResponse? = engine.api.callIceServers()

    override suspend fun relayAlive(): Boolean = engine.relay.isReady()

    override fun onRelayUnreachable() = onRelayStale()

    override fun onRelayStale() {
        if (engine.relayWanted()) engine.connectRelay()
    }

    /** "Hide My IP in Calls" (ChatEngine.setHideIp). */
    override fun relayOnly(): Boolean = engine.saved.hideIp

    override suspend fun open(envelope: Envelope, senderDeviceId: String, conversationId: String): CallOpen {
        val conversation = engine.saved.conversations.firstOrNull { it.id == conversationId && it.peerId == senderDeviceId }
            ?: return CallOpen.NotReady.INSTANCE
        val keys = engine.keys ?: return CallOpen.NotReady.INSTANCE
        return try {
            CallOpen.Plain(keys.open(envelope, conversation.peerIdentity, conversation.id))
        } catch (e: CryptoException) {
            if (e.reason == CryptoException.Reason.MISSING_PREKEY) CallOpen.NotReady.INSTANCE else CallOpen.Forged.INSTANCE
        }
    }

    override fun peerName(deviceId: String, conversationId: String): String? {
        val conversation = engine.saved.conversations.firstOrNull { it.id == conversationId && it.peerId == deviceId }
            ?: return null
        return engine.peerSettings(deviceId).title(conversation.peerName)
    }

    /** Seals to the peer's call target (its stored signed prekey, else its identity key). */
    override fun seal(payload: ByteArray, deviceId: String, conversationId: String): Envelope? {
        val conversation = engine.saved.conversations.firstOrNull { it.id == conversationId && it.peerId == deviceId }
            ?: return null
        val own = engine.saved.account?.deviceId ?: return null
        val keys = engine.keys ?: return null
        val target = engine.ratchet.callTarget(deviceId, conversation.peerIdentity)
        return BoxCrypto.encrypt(
            payload, target.publicKey, keys.identity.privateKey, own, deviceId,
            kind = Envelope.CONTROL_KIND, prekeyId = target.prekeyId, conversationId = conversationId,
            peerKey = target.identityPublicKey,
        )
    }

    override fun send(kind: String, conversationId: String, callId: String, media: String, toDeviceId: String, sealed: Envelope): Boolean =
        engine.relay.send(callFrame(kind, conversationId, callId, media, toDeviceId, sealed))

    /** The ringing notice itself follows the call state (see [watchCalls]). */
    override fun onIncoming(callId: String) {
        engine.scope.launch { engine.showCallNotice() }
    }

    /** Nothing to do: the relay is kept while a call is active or announced (ChatEngine.relayWanted). */
    override fun onActiveChanged(active: Boolean) = Unit

    override fun onHistory(conversationId: String, callId: String, media: String, outcome: CallOutcome, outgoing: Boolean, durationSeconds: Int?, at: Long) {
        engine.scope.launch { engine.guardedCallLine(conversationId, callId, media, outcome, outgoing, durationSeconds, at) }
    }

    override fun micGranted(): Boolean = granted(Manifest.permission.RECORD_AUDIO)

    override fun cameraGranted(): Boolean = granted(Manifest.permission.CAMERA)

    private fun granted(permission: String) =
        engine.appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** The chat's own call sound, or null for the phone's ringtone. */
    override fun ringtone(conversationId: String): Uri? {
        val peerId = engine.saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return null
        return engine.peerSettings(peerId).callSound?.let(Uri::parse)
    }
}

/** Channels at start, then the call notice (ringing or ongoing) follows the call state. */
internal fun ChatEngine.watchCalls() {
    CallNotifications.createChannels(appContext)
    scope.launch { calls.state.collect { showCallNotice() } }
}

internal suspend fun ChatEngine.showCallNotice() {
    val notice = callNotice(calls.s, false)
    if (notice != null) CallService.show(appContext, notice) else CallService.hide(appContext)
}

/** Writes a finished call's line in its chat and its row in the call log. */
internal suspend fun ChatEngine.appendCallLine(
    conversationId: String,
    callId: String,
    media: String,
    outcome: CallOutcome,
    isOutgoing: Boolean,
    seconds: Int?,
    atMs: Long,
) {
    if (saved.conversations.none { it.id == conversationId }) return
    val line = CallHistory.line(callId, media, outcome, isOutgoing, seconds)
    appendNotice(conversationId, line.text, atMs, line.id)
    CallLogEntry.fromLine(conversationId, findMessage(conversationId, line.id) ?: return)?.let { callLogStore.record(it) }
    if (outcome == CallOutcome.MISSED) {
        val chat = conversation(conversationId) ?: return
        notifier.showMissedCall(conversationId, peerSettings(chat.peerId).title(chat.peerName), media == "video")
    }
}

/** A call frame whose invite this phone never took up: filed as missed. */
internal suspend fun ChatEngine.fileMissedCall(frame: CallFrame) =
    guardedCallLine(frame.conversationId, frame.callId, frame.media, CallOutcome.MISSED, false, null, System.currentTimeMillis())

/** A call is on, or announced by its wake: it needs the relay, whatever the app's state. */
internal fun ChatEngine.callsNeedRelay(): Boolean = calls.s.active || calls.wakingForRelay

/** A call's push woke this phone: the relay connects now, whatever the app's state. */
internal fun ChatEngine.rescueRelayForCall() {
    if (!relay.isConnected) connectRelay()
}

/** The wait of a call's wake: until the call rings here or its announcement is gone. */
internal fun ChatEngine.wakeTimeoutAction(wake: CallWake?): suspend CoroutineScope.() -> CallState =
    { calls.state.first { callStateMatches(it, wake) } }

/** Places a call to the peer of [conversationId]. */
fun ChatEngine.startCall(conversationId: String, video: Boolean) {
    val conversation = saved.conversations.firstOrNull { it.id == conversationId } ?: return
    calls.startOutgoing(conversationId, conversation.peerId, peerSettings(conversation.peerId).title(conversation.peerName), video)
}

fun ChatEngine.answerCall(callId: String) = calls.answerWhenReady(callId, CallQuality.AnswerVia.APP)

fun ChatEngine.declineFromNotification(callId: String) = calls.declineFromNotification(callId)

fun ChatEngine.hangupFromNotification(callId: String) {
    if (calls.s.callId == callId) calls.hangup()
}

fun ChatEngine.hangupCall() = calls.hangup()

fun ChatEngine.toggleCallMute() = calls.toggleMute()

fun ChatEngine.toggleCallSpeaker() = calls.toggleSpeaker()

fun ChatEngine.selectCallRoute(route: AudioRoute) = calls.selectRoute(route)

fun ChatEngine.toggleCallVideo() = calls.toggleVideo()

fun ChatEngine.flipCallCamera() = calls.flipCamera()

fun ChatEngine.rejectWaitingCall() = calls.rejectWaiting()

fun ChatEngine.endAndAcceptWaitingCall() = calls.endCurrentAndAcceptWaiting()

fun ChatEngine.resumeCall() = calls.resumeFromHold()

fun ChatEngine.dismissEndedCall() = calls.dismissEnded()

fun ChatEngine.minimizeCall(minimized: Boolean) = calls.setMinimized(minimized)
