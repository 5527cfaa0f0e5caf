package com.vellabex.app.call

import android.app.KeyguardManager
import android.content.Context
import android.os.SystemClock
import android.telecom.DisconnectCause
import android.util.Log
import com.vellabex.core.call.CallIceRestarts
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallQuality
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallStartup
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.media.CallVideoTier
import com.vellabex.core.protocol.CallCancelLatch
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallInviteCoalescer
import com.vellabex.core.protocol.CallSignalPayload
import com.vellabex.core.relay.CallFrame
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

class CallController(
    context: Context,
    private val scope: CoroutineScope,
    private val host: CallHost,
) {
    /** Raised when a prepared connection cannot be used. */
    class PreconnectUnavailable : Exception("preconnect")

    /** One wake of the app for an incoming call, with its timeline marks. */
    class WakeRun(
        val callId: String,
        val zero: Long,
        val cold: Boolean,
        val socketBefore: Boolean,
    ) {
        val marks = CallWakeTimeline.Marks()
    }

    private var announceTimeout: Job? = null
    private var answerFor: String? = null
    private var answerScreen: CallQuality.Screen? = null
    private var answerVia: CallQuality.AnswerVia? = null
    private var connectTimeout: Job? = null
    private var didConnect = false
    private var disconnectRestart: Job? = null
    private var endedClear: Job? = null
    private var fakeLost = 0
    private var fakeReceived: Int? = null
    private var glareYield: Job? = null
    private var heardPeerSignal = false
    private var heardRinging = false
    private var historyReported = false
    private var pendingRemoteOffer: CallFrame? = null
    private var preconnectSent: Pair<*, *>? = null
    private var preparedAnswerSent = false
    private var preparedEndEvent: CallPreconnect.EndEvent? = null
    private var preparedReadyAt: Long? = null
    private var preparingJob: Job? = null
    private var qualityFirstRoute: CallVideoStats.Route? = null
    private var qualityRoute: CallVideoStats.Route? = null
    private var reconnectDeadline: Job? = null
    private var relayAtSeconds: Int? = null
    private var relayBackLogged = false
    private var relayBoost = false
    private var relayCandidatesSinceTake = 0
    private var relayCheap = false
    private var relayFallback: Job? = null
    private var remoteDescriptionSet = false
    private var remoteInterrupt = false
    private var replayable: Pair<*, *>? = null
    private var ringTimeout: Job? = null
    private var sawLocalRelayCandidate = false
    private var sentLocalInterrupt = false
    private var signalingWatch: Job? = null
    private var startupJob: Job? = null
    private var startupZero: Long? = null
    private var statsLog: Job? = null
    private var verifiedInvitePreconnect: Pair<*, *>? = null
    private var videoLevelSeen: Pair<*, *>? = null
    private var videoLog: Job? = null
    private var waiting: Pair<*, *>? = null
    private var waitingTimeout: Job? = null
    private var wakeJob: Job? = null
    private var wakeRun: WakeRun? = null

    private val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state.asStateFlow()

    private val tones = CallTones(context)

    private val telecom = CallTelecom(context, scope, TelecomBridge())
    private val audio = CallAudio(
        context,
        { _ -> s.phase == CallPhase.CONNECTED },
        { routes -> _state.update { it.copy(audioRoutes = routes) } },
    )

    private val media = CallMedia(context) { event ->
        Log.i("TruchiVideo", "media ${s.phase} $event")
    }

    private val files: File = context.filesDir
    private val _video = MutableStateFlow(CallVideo())
    val video: StateFlow<CallVideo> = _video.asStateFlow()
    var visible: Boolean = true

    private val negotiating = Mutex()
    private var endCause: Int = DisconnectCause.LOCAL
    private var targetDeviceId: String = ""
    private val keyguard: KeyguardManager? = context.getSystemService(KeyguardManager::class.java)

    private var qualitySummary = CallQuality.Summary()
    internal var startupMarks = CallStartup.Marks()
    private var prepared = CallPreconnect.Prepared()

    /** ICE candidates (candidate, mid, index) held until the remote description is set. */
    private val pendingCandidates: MutableList<Triple<String, String, Int>> = ArrayList()
    private val iceRestarts = CallIceRestarts()
    private var lastIce = PeerConnection.IceConnectionState.NEW
    private val preparing = Mutex()
    private var icePrivacy = CallIcePrivacy(false)
    private var videoTier = CallVideoTier.Watch()
    private var videoGuard = CallVideoTier.Guard()
    private var relayWatch = CallRelayFallback.Watch()
    private var relayMove: RelayMove = RelayMove.Watching
    private val coalescer = CallInviteCoalescer()
    private val cancelLatch = CallCancelLatch()
    /**
     * Linked sets keep ids in the order they were added.
     */
    private val filedMissed: MutableSet<String> = LinkedHashSet()
    private val finished = LinkedHashSet<String>()

    /** Answers a remote offer on the prepared connection while the call is still ringing. */
    private suspend fun answerOfferWhileRinging(offerSdp: String, callId: String) {
        try {
            preparePeerConnection(true)
            // preparePeerConnection suspends, so the call may have changed or the build may have
            // failed meanwhile.
            if (s.callId != callId || !prepared.built || media.peer == null) return
            media.setRemote(SessionDescription.Type.OFFER, offerSdp)
            remoteDescriptionSet = true
            // Candidates that arrived before the offer can only be added now that a remote
            // description exists.
            pendingCandidates.forEach { (candidate, mid, index) ->
                media.addCandidate(candidate, mid, index)
            }
            // Cleared so the same candidates are never added twice.
            pendingCandidates.clear()
            val answer = media.createAnswer()
            // createAnswer suspends; an answer is sent only if the same call is still current.
            if (s.callId != callId) return
            sendSignal(CallSignalPayload(type = "answer", sdp = answer.description))
            // Set only once the answer has actually been sent.
            preparedAnswerSent = true
        } catch (failure: CancellationException) {
            throw failure
        } catch (failure: Exception) {
            // A failure that arrives after the call changed must not tear down the newer call's
            // connection.
            if (s.callId == callId) {
                // The flag is true only when the failure was PreconnectUnavailable.
                dropPrepared(CallPreconnect.EndEvent.ICE_FAILED, failure is PreconnectUnavailable)
            }
        }
    }

    /** What to do with a prepared connection at the moment we answer.  The
     *  decision is `CallPreconnect.atAnswer`; this only acts on it. */
    private fun answerPrepared(): CallPreconnect.AtAnswer {
        // Locale.ROOT keeps the state name stable on every device locale, so CONNECTED always
        // becomes "connected", even under Turkish casing rules.
        val ice = lastIce.name.lowercase(Locale.ROOT)
        var at = CallPreconnect.atAnswer(
            built = prepared.built,
            hasRemoteDescription = remoteDescriptionSet,
            iceState = ice,
        )
        if (prepared.built) {
            // Milliseconds since the prepared connection became ready, for example 12500 minus
            // 9000 gives 3500; null if it never became ready.
            val held = preparedReadyAt?.let { SystemClock.elapsedRealtime() - it }
            val line = CallPreconnect.line(s.callId, ice, held)
            Log.i("TruchiVideo", line)
        }
        // A callee never answers on its own prepared offer; that connection is rebuilt.
        if (at == CallPreconnect.AtAnswer.REBUILD || at == CallPreconnect.AtAnswer.OFFER && !s.isCaller) {
            closePreparedConnection()
            prepared.drop()
            // Reported as REBUILD so the answer path builds a fresh connection instead of using
            // the dropped one.
            at = CallPreconnect.AtAnswer.REBUILD
        }
        // Runs on every path, including right after the prepared connection was dropped.
        prepared.answer()
        return at
    }

    private suspend fun applyPendingRemoteOffer() {
        val frame = pendingRemoteOffer ?: return
        // Cleared before applying so the offer is applied at most once, even if applying fails or
        // re-enters here.
        pendingRemoteOffer = null
        applyRemoteSignal(frame)
    }

    /** Shows or clears the peer's interruption notice while the call is connecting or connected. */
    private fun applyRemoteInterrupt(interrupted: Boolean) {
        // Interruption notices in any other phase are ignored.
        if (s.phase != CallPhase.CONNECTING && s.phase != CallPhase.CONNECTED) return
        if (interrupted) {
            remoteInterrupt = true
            _state.update { it.copy(status = REMOTE_INTERRUPT_TEXT) }
        } else if (remoteInterrupt) {
            remoteInterrupt = false
            val ice = lastIce
            // With ICE already up, endReconnecting takes over the status, and nothing else here
            // applies.
            if (ice == PeerConnection.IceConnectionState.CONNECTED ||
                ice == PeerConnection.IceConnectionState.COMPLETED
            ) {
                endReconnecting()
                return
            }
            // Otherwise the status returns to whatever it would be without the notice.
            if (s.reconnecting) {
                _state.update { it.copy(status = L("call.statusReconnecting")) }
            } else {
                _state.update { it.copy(status = quietStatus()) }
            }
        }
    }
}
