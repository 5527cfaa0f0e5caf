package com.vellabex.app.call

import android.os.SystemClock
import android.util.Log
import com.vellabex.core.call.CallIceRestarts
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallQuality
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.media.CallVideoTier
import com.vellabex.core.protocol.CallEndedNotice
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallInviteCoalescer
import com.vellabex.core.protocol.CallSignalPayload
import com.vellabex.core.relay.CallFrame
import org.webrtc.PeerConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Runs one call session at a time. resetLocal returns every field to its idle value so the next
 * call starts clean.
 */
class CallController(
    internal val host: CallHost,
    private val scope: CoroutineScope,
    private val tones: CallTones,
    private val telecom: CallTelecom,
    private val audio: CallAudio,
    internal val media: CallMedia,
) {

    private var announceTimeout: Job? = null
    private var answerFor: String? = null
    private var answerScreen: CallQuality.Screen? = null
    private var answerVia: CallQuality.AnswerVia? = null
    private var connectTimeout: Job? = null
    private var didConnect: Boolean = false
    private var disconnectRestart: Job? = null
    private var endedClear: Job? = null
    private var fakeLost: Int = 0
    private var fakeReceived: Int? = null
    private var glareYield: Job? = null
    private var heardPeerSignal: Boolean = false
    private var heardRinging: Boolean = false
    private var pendingRemoteOffer: CallFrame? = null
    private var preconnectSent: Pair<String, Int>? = null
    private var preparedAnswerSent: Boolean = false
    private var preparedEndEvent: CallPreconnect.EndEvent? = null
    private var preparedReadyAt: Long? = null
    private var preparingJob: Job? = null
    private var qualityFirstRoute: CallVideoStats.Route? = null
    private var qualityRoute: CallVideoStats.Route? = null
    private var reconnectDeadline: Job? = null
    private var relayAtSeconds: Int? = null
    private var relayBackLogged: Boolean = false
    private var relayBoost: Boolean = false
    private var relayCandidatesSinceTake: Int = 0
    private var relayCheap: Boolean = false
    private var relayFallback: Job? = null
    private var remoteDescriptionSet: Boolean = false
    private var remoteInterrupt: Boolean = false
    private var replayable: Pair<String, String>? = null
    private var sentLocalInterrupt: Boolean = false
    private var signalingWatch: Job? = null
    private var statsLog: Job? = null
    private var videoLevelSeen: Pair<CallVideo.Level, Int>? = null
    private var videoLog: Job? = null

    /** The observable call state (drives the UI). */
    internal val _state = MutableStateFlow(CallState())

    private val _video = MutableStateFlow(CallVideo())

    val video: StateFlow<CallVideo> = _video

    /** The session's negotiation mutex. */
    private val negotiating: Mutex = Mutex()

    /**
     * The value resetLocal restores after each call; telecom.end receives whatever was set before
     * the reset.
     */
    internal var endCause: Int = 2

    private var targetDeviceId: String = ""

    private var qualitySummary: CallQuality.Summary = CallQuality.Summary()

    private var prepared: CallPreconnect.Prepared = CallPreconnect.Prepared()

    /** Remote candidates that arrived before the remote description. */
    private val pendingCandidates: MutableList<Triple<String, Int, String>> = mutableListOf()

    private val iceRestarts: CallIceRestarts = CallIceRestarts()

    private var lastIce: PeerConnection.IceConnectionState = PeerConnection.IceConnectionState.NEW

    private var icePrivacy: CallIcePrivacy = CallIcePrivacy(false)

    private var videoTier: CallVideoTier.Watch = CallVideoTier.Watch()

    private var videoGuard: CallVideoTier.Guard = CallVideoTier.Guard()

    private var relayWatch: CallRelayFallback.Watch = CallRelayFallback.Watch()

    private var relayMove: RelayMove = RelayMove.Watching

    private val coalescer: CallInviteCoalescer = CallInviteCoalescer()

    /** Ids of recently finished calls. */
    private val finished: LinkedHashSet<String> = LinkedHashSet()

    /**
     * The order matters here. The preconnect and quality summaries are logged before the fields
     * they read are cleared, and the host hears about the change last, once the state is idle.
     */
    private fun resetLocal() {
        finishStartupMeasure()
        // This snapshot is taken because _state is replaced further down. Every log and the ended
        // notice use the values from before the reset.
        val current = s
        finishWakeMeasure(current.callId, CallWakeTimeline.End.ENDED)
        if (prepared.silent && current.callId.isNotEmpty()) {
            val close = CallPreconnect.closeReason(
                preparedEndEvent ?: CallPreconnect.EndEvent.HANGUP_LOCAL, current.isCaller
            )
            Log.i("TruchiVideo", CallPreconnect.closedLine(current.callId, close))
        }
        preparingJob?.cancel()
        preparingJob = null
        prepared = CallPreconnect.Prepared()
        preconnectSent = null
        preparedReadyAt = null
        preparedAnswerSent = false
        preparedEndEvent = null
        val connectedAt = current.connectedAt
        if (connectedAt != null && current.callId.isNotEmpty()) {
            // The answer route and screen are only reported when the recorded answer belongs to
            // this call id. A leftover answer from an earlier call is left out.
            val answered = answerFor == current.callId
            Log.i(
                "TruchiVideo",
                CallQuality.summaryLine(
                    current.callId,
                    current.isCaller,
                    if (answered) answerVia else null,
                    if (answered) answerScreen else null,
                    current.audio.current.name.lowercase(Locale.ROOT),
                    qualityFirstRoute,
                    // Call length in whole seconds, rounded.
                    ((SystemClock.elapsedRealtime() - connectedAt + 500L) / 1000L).toInt(),
                    qualitySummary,
                    media.audioStarts,
                    relayAtSeconds,
                    qualityRoute
                )
            )
        }
        qualitySummary = CallQuality.Summary()
        qualityRoute = null
        qualityFirstRoute = null
        relayAtSeconds = null
        relayBackLogged = false
        relayCheap = false
        videoTier = CallVideoTier.Watch()
        videoGuard = CallVideoTier.Guard()
        videoLevelSeen = null
        relayWatch = CallRelayFallback.Watch()
        relayMove = RelayMove.Watching
        relayBoost = false
        relayCandidatesSinceTake = 0
        fakeLost = 0
        fakeReceived = null
        replayable = null
        if (current.callId.isNotEmpty()) {
            coalescer.clear(current.callId)
            finished.add(current.callId)
            // Keep only the most recent finished call ids.
            if (finished.size > 64) {
                // A LinkedHashSet iterates in insertion order, so first() is the oldest id. Adding
                // an id that is already present does not move it.
                finished.remove(finished.first())
            }
            // Telecom is only told to end calls that had an id.
            telecom.end(current.callId, endCause)
        }
        endCause = 2
        sentLocalInterrupt = false
        announceTimeout?.cancel()
        announceTimeout = null
        cancelRingTimeout()
        // Every pending timer is cancelled so none fires into the next call.
        for (job in listOf(connectTimeout, disconnectRestart, reconnectDeadline, relayFallback, statsLog, videoLog, signalingWatch)) {
            job?.cancel()
        }
        signalingWatch = null
        heardRinging = false
        heardPeerSignal = false
        tones.stopAll()
        media.close()
        _video.value = CallVideo()
        audio.stop()
        pendingCandidates.clear()
        pendingRemoteOffer = null
        glareYield?.cancel()
        remoteDescriptionSet = false
        iceRestarts.reset()
        icePrivacy = CallIcePrivacy(false)
        remoteInterrupt = false
        didConnect = false
        lastIce = PeerConnection.IceConnectionState.NEW
        targetDeviceId = ""
        val call = CallEndedNotice.text(current.errorText)
            ?.takeIf { current.active }
            ?.let { EndedCall(current.peerName, it) }
        // Only the waiting value carries over into the new state. It is read from the live state,
        // not the snapshot.
        _state.value = CallState(waiting = s.waiting, ended = call)
        if (call != null) {
            // Cancelling the earlier timer stops it from clearing this new notice before its 3
            // seconds are up.
            endedClear?.cancel()
            // Clear the ended-call notice after a short while.
            endedClear = scope.launch {
                delay(3000L)
                _state.update { it.copy(ended = null) }
            }
        }
        host.onActiveChanged(false)
    }

    /**
     * Only the caller restarts ICE, and only while connecting or connected. iceRestarts limits how
     * often this can happen.
     */
    private suspend fun restartIce() {
        if (!iceRestarts.canRestart || media.peer == null || !s.isCaller ||
            s.phase != CallPhase.CONNECTING && s.phase != CallPhase.CONNECTED
        ) {
            return
        }
        // The restart is counted before the offer is attempted, so a failed attempt still uses up
        // one restart.
        iceRestarts.noteRestart()
        beginReconnecting()
        val callId = s.callId
        try {
            // Holding the negotiation mutex keeps this offer from interleaving with any other
            // offer/answer exchange.
            negotiating.withLock {
                val description = media.createOffer(true, s.isVideo)
                // The call may have ended or changed while the offer was created.
                if (s.callId == callId) {
                    sendSignal(CallSignalPayload(sdp = description.description, type = "offer"))
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is never treated as a failed restart.
            throw e
        } catch (e: Exception) {
            // A failure from a call that has since ended or changed is dropped, so the current
            // call is not ended.
            if (s.callId != callId) {
                return
            }
            setError(L("call.errorUnstable"))
            hangup(true)
        }
    }

    /**
     * This result is ignored if a different call is now current.
     */
    private fun resumeFromHoldDone(callId: String, resumed: Boolean) {
        if (s.callId != callId) {
            return
        }
        if (resumed) {
            setHeld(false)
        } else {
            setError(L("call.errorResumeHeld"))
        }
    }

    private fun sendRelayStep(step: CallRelayFallback.Step) {
        sendSignal(CallSignalPayload(relayStep = step.wire))
    }

    /**
     * The control message is sealed for one device. An empty device id or a failed seal sends
     * nothing, and it only shows an error when silent is false.
     */
    private fun sendSealedControl(
        kind: String,
        conversationId: String,
        callId: String,
        mediaKind: String,
        deviceId: String,
        silent: Boolean = false,
        allowReplay: Boolean = true,
        reason: String? = null,
        detail: String? = null,
    ) {
        if (deviceId.isEmpty()) {
            if (!silent) {
                setError(L("call.errorEncryptControl"))
            }
            return
        }
        // A preconnect marker only rides on the invite/ringing of the call it was prepared for.
        val preconnect = preconnectSent
            ?.takeIf { (kind == "invite" || kind == "ringing") && it.first == callId }
            ?.second
        val payload = CallSignalPayload(
            kind = kind,
            callId = callId,
            media = mediaKind,
            conversationId = conversationId,
            reason = reason,
            detail = detail,
            sentAt = System.currentTimeMillis(),
            preconnect = preconnect,
        )
        val envelope = host.seal(payload.encode(), deviceId, conversationId)
        if (envelope == null) {
            if (!silent) {
                setError(L("call.errorEncryptControl"))
            }
            return
        }
        // A kind is only remembered for replay after sealing succeeds. Only invite, ringing and
        // accept qualify, and a later one replaces an earlier one.
        if (allowReplay && (kind == "invite" || kind == "ringing" || kind == "accept")) {
            replayable = Pair(kind, callId)
        }
        val sent = host.send(kind, conversationId, callId, mediaKind, deviceId, envelope)
        // The outcome of sending an accept is recorded on the wake timeline.
        if (kind == "accept") {
            noteWakeAcceptSent(callId, sent)
        }
    }

    private fun sendSignal(payload: CallSignalPayload) {
        val current = s
        // A signal with no current call or no target device is dropped without an error.
        if (current.callId.isEmpty()) {
            return
        }
        if (targetDeviceId.isEmpty()) {
            return
        }
        var outgoing = payload
        // The privacy checks only apply to payloads that carry an SDP or a candidate.
        if (payload.sdp != null || payload.candidate != null) {
            // With a peer present, a privacy mode that allows no route under the current relay
            // setting ends the call.
            if (media.peer != null && !icePrivacy.allowsConnection(media.relayOnly)) {
                setError(CallIcePrivacy.NO_ROUTE_HIDDEN_TEXT)
                hangup(true)
                return
            }
            val sdp = payload.sdp
            if (sdp != null) {
                outgoing = payload.copy(sdp = icePrivacy.outgoingSdp(sdp))
            }
            val candidate = payload.candidate
            if (candidate != null) {
                // A candidate the privacy mode hides is not sent at all.
                val allowed = icePrivacy.outgoingCandidate(candidate) ?: return
                outgoing = outgoing.copy(candidate = allowed)
            }
        }
        // When both flags are set, the cheap rewrite runs first and the boosted rewrite sees its
        // output.
        if (relayCheap) {
            outgoing = outgoing.copy(
                sdp = outgoing.sdp?.let { CallRelayFallback.cheap(it) },
                candidate = outgoing.candidate?.let { CallRelayFallback.cheap(it) },
            )
        }
        if (relayBoost) {
            outgoing = outgoing.copy(
                sdp = outgoing.sdp?.let { CallRelayFallback.boosted(it) },
                candidate = outgoing.candidate?.let { CallRelayFallback.boosted(it) },
            )
        }
        // Call id, conversation id and timestamp always come from the current state, replacing
        // anything the payload carried.
        val addressed = outgoing.copy(
            callId = current.callId,
            conversationId = current.conversationId,
            sentAt = System.currentTimeMillis(),
        )
        val envelope = host.seal(addressed.encode(), targetDeviceId, current.conversationId)
        // When sealing fails, an error is shown but the call stays up.
        if (envelope == null) {
            setError(L("call.errorEncryptSignal"))
            return
        }
        host.send("signal", current.conversationId, current.callId, current.media, targetDeviceId, envelope)
    }

    internal fun setError(text: String) {
        _state.update { it.copy(errorText = text) }
    }
}
