package com.vellabex.app.call

import android.app.KeyguardManager
import android.content.Context
import android.os.SystemClock
import android.telecom.DisconnectCause
import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.api.CallIceResponse
import com.vellabex.core.call.CallIceRestarts
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallAudioFlow
import com.vellabex.core.media.CallH264Level
import com.vellabex.core.media.CallQuality
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallStartup
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.media.CallVideoTier
import com.vellabex.core.protocol.CallAction
import com.vellabex.core.protocol.CallCancelLatch
import com.vellabex.core.protocol.CallEndedNotice
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallInviteCoalescer
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.core.protocol.CallReject
import com.vellabex.core.protocol.CallRules
import com.vellabex.core.protocol.CallSignalPayload
import com.vellabex.core.protocol.CallTiming
import com.vellabex.core.protocol.CallWake
import com.vellabex.core.protocol.ControlCheck
import com.vellabex.core.relay.CallFrame
import java.io.File
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * The context is used only during construction, for tones, Telecom, audio, media, the files
 * directory and the keyguard service. The scope hosts every timer and background job, so
 * cancelling it stops them all, and the host supplies sealing, opening, sending, permissions, ICE
 * servers, names and history filing.
 */
class CallController(
    context: Context,
    private val scope: CoroutineScope,
    internal val host: CallHost,
) {
    /**
     * These texts are getters, so each read looks the key up through L again rather than keeping
     * the string from the first access.
     */
    companion object {
        val ANSWER_FAILED_TEXT: String get() = L("call.errorAnswerFailed")
        val CAMERA_DENIED_TEXT: String get() = L("call.errorCameraDenied")
        val CONNECT_FAILED_TEXT: String get() = L("call.errorConnectFailed")
        val HELD_TEXT: String get() = L("call.statusOnHold")
        val NO_ROUTE_TEXT: String get() = L("call.errorNoRoute")
        val REMOTE_INTERRUPT_TEXT: String get() = L("call.statusRemoteInterrupted")

        /** Describes an ICE candidate line as "<type> <protocol>", with "?" for missing parts. */
        fun candidateType(candidate: String): String {
            val parts = candidate.split(' ')
            val type = parts.getOrNull(parts.indexOf("typ") + 1) ?: "?"
            val protocol = parts.getOrNull(2)?.lowercase(Locale.ROOT) ?: "?"
            return "$type $protocol"
        }
    }

    /**
     * States of the relay move as driven by stepRelayMove and peerRelayStep: Watching until the
     * watch triggers, Asking after an ASK went out, Taking while TURN servers are fetched, Ready
     * once this side forced relay, Pending while counting polls before an offer, Offered after the
     * ICE-restart offer. Done and NoRelay stay put until resetLocal sets Watching again; every
     * timestamp here is elapsedRealtime.
     */
    sealed interface RelayMove {
        data class Asking(val at: Long) : RelayMove
        data object Done : RelayMove
        data object NoRelay : RelayMove
        data class Offered(val at: Long) : RelayMove
        data class Pending(val polls: Int) : RelayMove
        data class Ready(val at: Long) : RelayMove
        data object Taking : RelayMove
        data object Watching : RelayMove
    }

    /** Raised when a prepared connection cannot be used. */
    class PreconnectUnavailable : Exception("preconnect")

    /**
     * Each system event is acted on only when its call id matches the current call or, for
     * disconnect, answer and endpoints, the announced one; any other id is ignored.
     */
    inner class TelecomBridge : TelecomEvents {
        override fun onSystemHold(callId: String, held: Boolean) {
            if (s.callId == callId) setHeld(held)
        }
        override fun onSystemDisconnect(callId: String) {
            val announced = s.announced
            // A system disconnect for a call that is only announced, with no live call yet,
            // becomes a decline, so the invite that follows is answered with reject instead of
            // ringing.
            if (announced?.callId == callId && !s.active) { declineFromNotification(callId); return }
            if (s.callId != callId) return
            if (s.phase == CallPhase.INCOMING) reject() else hangup()
        }
        override fun onSystemAnswer(callId: String) {
            // Answering from the system UI without microphone permission, or without camera
            // permission on a video call, is silently ignored here, whereas accept from the app
            // fails the call with an error text.
            if (!host.micGranted()) return
            // Before the invite arrives only the announcement knows whether the call is video, so
            // it is consulted when the id is not the current call.
            val video = if (s.callId == callId) s.isVideo else s.announced?.video == true
            if (video && !host.cameraGranted()) return
            // answerWhenReady accepts at once if the call is already ringing, otherwise marks the
            // announcement as answering so applyVerifiedIncoming accepts when the invite lands.
            answerWhenReady(callId, CallQuality.AnswerVia.SYSTEM)
        }
        override fun onEndpoints(callId: String, active: AudioRoute, list: List<AudioRoute>) {
            val ours = s.callId == callId || s.announced?.callId == callId
            if (ours) audio.onTelecomEndpoints(active, list)
        }
    }

    /** One wake of the app for an incoming call, with its timeline marks. */
    class WakeRun(
        val callId: String,
        val zero: Long,
        val cold: Boolean,
        val socketBefore: Boolean,
    ) {
        /**
         * Marks hold milliseconds since zero on the wall clock, as computed by noteWake from
         * System.currentTimeMillis.
         */
        val marks = CallWakeTimeline.Marks()
    }

    private var announceTimeout: Job? = null
    /**
     * answerFor, answerVia and answerScreen describe the last answer; resetLocal puts them in the
     * quality summary only when answerFor equals the call being summarised.
     */
    private var answerFor: String? = null
    private var answerScreen: CallQuality.Screen? = null
    private var answerVia: CallQuality.AnswerVia? = null
    private var connectTimeout: Job? = null
    private var didConnect = false
    private var disconnectRestart: Job? = null
    private var endedClear: Job? = null
    /**
     * Running totals for the simulated loss in withFakeLoss: fakeLost accumulates invented lost
     * packets, fakeReceived is the previous received count; both are reset per call.
     */
    private var fakeLost = 0
    private var fakeReceived: Int? = null
    /**
     * A delayed yield armed by the caller on glare; it is cancelled when the peer's answer arrives
     * or when the call is reset.
     */
    private var glareYield: Job? = null
    private var heardPeerSignal = false
    private var heardRinging = false
    private var historyReported = false
    /**
     * A signal frame whose peer connection could not be prepared; accept replays it through
     * applyPendingRemoteOffer after preparing.
     */
    private var pendingRemoteOffer: CallFrame? = null
    /**
     * The call id and preconnect value this side announced; sendSealedControl attaches the value
     * only to an invite or ringing for that same call.
     */
    private var preconnectSent: Pair<String, Int>? = null
    private var preparedAnswerSent = false
    private var preparedEndEvent: CallPreconnect.EndEvent? = null
    private var preparedReadyAt: Long? = null
    private var preparingJob: Job? = null
    private var qualityFirstRoute: CallVideoStats.Route? = null
    private var qualityRoute: CallVideoStats.Route? = null
    private var reconnectDeadline: Job? = null
    /**
     * Seconds from connect to reaching the relay, 0 if the relay was reached before connectedAt
     * was set, null if never; it gates the back-to-direct log.
     */
    private var relayAtSeconds: Int? = null
    private var relayBackLogged = false
    /**
     * When set, sendSignal rewrites outgoing SDP and candidates through CallRelayFallback.boosted;
     * relayCheap does the same through cheap, applied first.
     */
    private var relayBoost = false
    private var relayCandidatesSinceTake = 0
    private var relayCheap = false
    private var relayFallback: Job? = null
    private var remoteDescriptionSet = false
    private var remoteInterrupt = false
    /**
     * The last invite, ringing or accept sent with replay allowed, as (kind, callId);
     * relayDidSayHello resends it while the phase still fits.
     */
    private var replayable: Pair<String, String>? = null
    private var ringTimeout: Job? = null
    private var sawLocalRelayCandidate = false
    private var sentLocalInterrupt = false
    private var signalingWatch: Job? = null
    private var startupJob: Job? = null
    /**
     * elapsedRealtime at which startup measurement began; null means no measurement runs, so
     * markStartup and noteStartupUnit do nothing.
     */
    internal var startupZero: Long? = null
    private var statsLog: Job? = null
    /**
     * The preconnect value of the last verified invite, keyed by call id so applyVerifiedIncoming
     * uses it only for that call.
     */
    private var verifiedInvitePreconnect: Pair<String, Int?>? = null
    /**
     * The pair of H.264 levels last logged for the local and remote descriptions; a new line is
     * written only when the pair changes.
     */
    private var videoLevelSeen: Pair<Boolean, Boolean>? = null
    private var videoLog: Job? = null
    /**
     * The queued second invite and its display label; only one can wait, and a further invite gets
     * busy.
     */
    private var waiting: Pair<CallFrame, String>? = null
    private var waitingTimeout: Job? = null
    private var wakeJob: Job? = null
    private var wakeRun: WakeRun? = null

    /**
     * The single source of truth for the call. Because s reads the current value, a read after any
     * suspension can see another call, which is why suspending methods compare s.callId with an id
     * captured before.
     */
    internal val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state.asStateFlow()
    val s: CallState get() = _state.value

    private val tones = CallTones(context)

    private val telecom = CallTelecom(context, scope, TelecomBridge())
    /**
     * Route requests are forwarded to Telecom for the current call id, and route lists reported
     * back are copied into state.audio.
     */
    private val audio = CallAudio(
        context,
        { route -> telecom.requestRoute(s.callId, route) },
        { routes -> _state.update { it.copy(audio = routes) } },
    )

    /**
     * Each CallMedia event is handed to mediaEvent in a new coroutine on scope instead of being
     * handled inside the media callback.
     */
    internal val media = CallMedia(context) { event -> scope.launch { mediaEvent(event) } }

    private val files: File = context.filesDir
    private val _video = MutableStateFlow(CallVideo())
    val video: StateFlow<CallVideo> = _video.asStateFlow()
    /**
     * Whether the call UI is in front; it feeds applyCamera and decides between FRONT and BEHIND
     * when an answer is noted.
     */
    private var visible: Boolean = true

    /**
     * Serialises local offer creation across connect, restartIce, offerRelayMove,
     * offerVideoIfNeeded, prepareWhileRinging and toggleVideo, so two local offers are never
     * created at once.
     */
    private val negotiating = Mutex()
    /**
     * hangup picks a cause only while this is still LOCAL, so a cause set earlier, such as
     * REJECTED by reject, is kept; resetLocal passes it to Telecom.
     */
    internal var endCause: Int = DisconnectCause.LOCAL
    /**
     * The peer device; while empty, sendSignal sends nothing and sendSealedControl refuses.
     */
    private var targetDeviceId: String = ""
    private val keyguard: KeyguardManager? = context.getSystemService(KeyguardManager::class.java)

    private var qualitySummary = CallQuality.Summary()
    internal var startupMarks = CallStartup.Marks()
    private var prepared = CallPreconnect.Prepared()

    /** ICE candidates (candidate, mid, index) held until the remote description is set. */
    private val pendingCandidates: MutableList<Triple<String, String?, Int>> = ArrayList()
    private val iceRestarts = CallIceRestarts()
    private var lastIce = PeerConnection.IceConnectionState.NEW
    /**
     * Held for the whole of preparePeerConnection, so a second caller waits and then finds
     * media.peer set and returns; toggleVideo locks and unlocks it only to wait out a running
     * preparation.
     */
    private val preparing = Mutex()
    private var icePrivacy = CallIcePrivacy(false)
    private var videoTier = CallVideoTier.Watch()
    private var videoGuard = CallVideoTier.Guard()
    private var relayWatch = CallRelayFallback.Watch()
    private var relayMove: RelayMove = RelayMove.Watching
    /**
     * isNew and markCreated in handleInvite drop repeated copies of one invite; the id is cleared
     * when the call ends or the invite is dropped, so a later copy is judged anew.
     */
    private val coalescer = CallInviteCoalescer()
    /**
     * Call ids whose hangup or stale notice arrived; a later invite for one of them is filed as
     * missed without ringing, and accept refuses it.
     */
    private val cancelLatch = CallCancelLatch()
    /**
     * Call ids already filed as missed; add returns false for a duplicate, so each is filed once.
     */
    private val filedMissed: MutableSet<String> = LinkedHashSet()
    /**
     * Insertion order lets resetLocal evict the oldest id once more than 64 are held.
     */
    private val finished = LinkedHashSet<String>()

    /** Whether this call keeps to relayed candidates (its ICE privacy hides the address). */
    private val relayOnlyActive: Boolean get() = icePrivacy.hidesAddress


    /** Answers a remote offer on the prepared connection while the call is still ringing. */
    private suspend fun answerOfferWhileRinging(offerSdp: String, callId: String) {
        try {
            // With early true this opens a relay-constrained connection without the camera; it
            // returns early if a peer exists, which the next check catches by requiring
            // prepared.built.
            preparePeerConnection(true)
            if (s.callId != callId || !prepared.built || media.peer == null) return
            media.setRemote(SessionDescription.Type.OFFER, offerSdp)
            // Candidates that arrived before the offer are added now in arrival order and then
            // cleared, so applyRemoteSignal adds later ones directly.
            remoteDescriptionSet = true
            pendingCandidates.forEach { (candidate, mid, index) ->
                media.addCandidate(candidate, mid, index)
            }
            pendingCandidates.clear()
            val answer = media.createAnswer()
            if (s.callId != callId) return
            sendSignal(CallSignalPayload(sdp = answer.description, sdpType = "answer"))
            // Tells accept the peer already holds an answer; if the prepared connection is then
            // not reused, accept asks the peer for an ICE restart.
            preparedAnswerSent = true
        } catch (failure: CancellationException) {
            // Cancellation is rethrown so a hangup cancelling preparingJob is not treated as a
            // failed preconnect.
            throw failure
        } catch (failure: Exception) {
            if (s.callId == callId) {
                // A PreconnectUnavailable means nothing usable was built, so dropPrepared is told
                // early and closes whatever media opened while still ringing.
                dropPrepared(CallPreconnect.EndEvent.ICE_FAILED, failure is PreconnectUnavailable)
            }
        }
    }

    /** What to do with a prepared connection at the moment we answer.  The
     *  decision is `CallPreconnect.atAnswer`; this only acts on it. */
    private fun answerPrepared(): CallPreconnect.AtAnswer {
        // CallPreconnect works on lowercase state names, so CONNECTED is passed as "connected".
        val ice = lastIce.name.lowercase(Locale.ROOT)
        var at = CallPreconnect.atAnswer(
            prepared.built,
            remoteDescriptionSet,
            ice,
        )
        if (prepared.built) {
            // Milliseconds the prepared connection has been ready, from preparedReadyAt set by
            // onIce; null when ICE never connected on it.
            val held = preparedReadyAt?.let { SystemClock.elapsedRealtime() - it }
            val line = CallPreconnect.line(s.callId, ice, held)
            Log.i("TruchiVideo", line)
        }
        // A callee never answers on its own prepared offer; that connection is rebuilt.
        if (at == CallPreconnect.AtAnswer.REBUILD || at == CallPreconnect.AtAnswer.OFFER && !s.isCaller) {
            // Closing here also clears remoteDescriptionSet and queued candidates, so connect and
            // accept must prepare a fresh connection, which both do for REBUILD.
            closePreparedConnection()
            prepared.drop()
            at = CallPreconnect.AtAnswer.REBUILD
        }
        // answer() runs whatever was decided, including after a drop.
        prepared.answer()
        return at
    }

    private suspend fun applyPendingRemoteOffer() {
        // The field is cleared before applying, so a replay that again fails to prepare stores the
        // frame anew instead of looping.
        val frame = pendingRemoteOffer ?: return
        pendingRemoteOffer = null
        applyRemoteSignal(frame)
    }

    /** Shows or clears the peer's interruption notice while the call is connecting or connected. */
    private fun applyRemoteInterrupt(interrupted: Boolean) {
        // The notice only makes sense once media flows, so ringing and idle phases ignore it.
        if (s.phase != CallPhase.CONNECTING && s.phase != CallPhase.CONNECTED) return
        if (interrupted) {
            remoteInterrupt = true
            _state.update { it.copy(statusText = REMOTE_INTERRUPT_TEXT) }
        } else if (remoteInterrupt) {
            remoteInterrupt = false
            // lastIce is read once so both checks below see the same state.
            val ice = lastIce
            // With ICE already up, any reconnecting ends first.
            if (ice == PeerConnection.IceConnectionState.CONNECTED ||
                ice == PeerConnection.IceConnectionState.COMPLETED
            ) {
                endReconnecting()
            }
            // Then the status returns to whatever it would be without the notice.
            if (s.reconnecting) {
                _state.update { it.copy(statusText = L("call.statusReconnecting")) }
            } else {
                _state.update { it.copy(statusText = quietStatus()) }
            }
        }
    }

    private suspend fun applyRemoteSignal(from: CallFrame) {
        // Guarda de staleness: todo el apply corre bajo el callId con el que entró la señal.
        val owner = s.callId
        val sealed = from.signal ?: return
        // The signal is opened with the frame's sender id, or the current target when the frame
        // has none; any result other than Plain is dropped silently.
        val open = host.open(sealed, from.fromDeviceId.ifEmpty { targetDeviceId }, s.conversationId)
        val bytes = (open as? CallOpen.Plain)?.bytes
        if (bytes == null) return
        // Undecodable bytes are dropped without affecting the call.
        val payload = CallSignalPayload.decode(bytes) ?: return
        // Toda señal que abra pasa por el mismo predicado antes de contar como señal del otro.
        if (owner != s.callId ||
            !CallRules.acceptsSignal(payload, s.callId, s.conversationId)
        ) {
            return
        }
        // Marks the peer as heard, which ends the OFFER wait in stillWaiting and clears
        // wakingForRelay for a connecting callee.
        heardPeerSignal = true
        // The OFFER wake step is recorded for any accepted signal, candidates included.
        noteWake(CallWakeTimeline.Step.OFFER, s.callId)
        // Cualquier señal que abra con localInterrupt aplica el flag.
        payload.localInterrupt?.let { applyRemoteInterrupt(it) }
        try {
            if (payload.restartIce == true) {
                // Solo el caller ejecuta el ICE-restart pedido por el otro, y solo si no tiene
                // una oferta local en curso.
                if (s.isCaller && !media.hasLocalOffer) {
                    iceRestarts.peerAsked()
                    // The callee's request is counted in iceRestarts first; restartIce still
                    // checks canRestart, the phase and the caller role before offering.
                    restartIce()
                }
                return
            }
            // Mudanza al relé pedida por el otro.
            val step = CallRelayFallback.Step.of(payload.relayMove)
            // A relay step is a payload of its own, so nothing else in it is applied.
            if (step != null) { peerRelayStep(step); return }
            val sdp = payload.sdp
            val sdpType = payload.sdpType
            // Offer temprana mientras la llamada entrante suena: se responde en paralelo, sin
            // esperar a que se atienda.
            if (sdp != null && s.phase == CallPhase.INCOMING) {
                if (!s.isCaller && sdpType == "offer" && prepared.acceptsEarlyOffer && media.peer == null && preparingJob == null) {
                    // The job is stored before joining so accept can join it and
                    // prepareWhileRinging sees a preparation running; the join holds this signal
                    // until the early answer is done.
                    preparingJob = scope.launch { answerOfferWhileRinging(sdp, owner) }
                    preparingJob?.join()
                }
                // While ringing, SDP never reaches setRemote through the path below: an answer, or
                // an offer not eligible for early answering, is dropped.
                return
            }
            if (sdp == null || sdpType == null) {
                payload.candidate?.let {
                    val mline = payload.sdpMLineIndex ?: 0
                    // Una candidate que llega antes de la remote description se guarda y se
                    // aplica cuando corresponda.
                    if (remoteDescriptionSet && media.peer != null) media.addCandidate(it, payload.sdpMid, mline)
                    else pendingCandidates.add(Triple(it, payload.sdpMid, mline))
                }
                return
            }
            // Rutas que no prepararon el peer al atender lo preparan acá; si falla, la señal
            // queda guardada en pendingRemoteOffer.
            if (media.peer == null) {
                try {
                    // A CancellationException from preparation means the call ended and is
                    // rethrown; other failures keep the frame so accept can replay it.
                    preparePeerConnection()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    pendingRemoteOffer = from
                    return
                }
            }
            // Any sdpType other than "answer" is treated as an offer.
            val type = if (sdpType == "answer") SessionDescription.Type.ANSWER else SessionDescription.Type.OFFER
            // Otra vez, porque preparePeerConnection suspende: la llamada puede haber cambiado mientras tanto.
            if (owner != s.callId || media.peer == null) return
            // Glare: los dos lados ofertaron. El caller espera 3 s y, si su oferta sigue sin
            // respuesta, cede con rollback y reaplica la señal; el otro cede en el acto.
            if (
                type == SessionDescription.Type.OFFER &&
                media.hasLocalOffer
            ) {
                if (s.isCaller) {
                    glareYield?.cancel()
                    glareYield = scope.launch {
                        delay(3000)
                        // After 3000 ms the yield happens only if this call still has an
                        // unanswered local offer; if the peer's answer arrived, the job was
                        // cancelled or finds nothing to do.
                        if (s.callId != owner || media.peer == null || !media.hasLocalOffer) return@launch
                        media.rollback()
                        relayMoveYielded()
                        // The same frame is applied again; with the local offer rolled back it is
                        // taken as a plain remote offer.
                        applyRemoteSignal(from)
                    }
                    return
                }
                // The callee rolls back at once and falls through to apply the peer's offer.
                media.rollback()
                // An Offered relay move goes back to Pending so stepRelayMove can offer it again
                // later.
                relayMoveYielded()
            }
            // Llegó la respuesta: ya no hace falta ceder.
            if (type == SessionDescription.Type.ANSWER) {
                glareYield?.cancel()
            }
            media.setRemote(type, sdp)
            remoteDescriptionSet = true
            // An answer marks ANSWER, an offer marks OFFER, in the running startup measure.
            markStartup(if (type == SessionDescription.Type.ANSWER) CallStartup.Step.ANSWER else CallStartup.Step.OFFER)
            if (type == SessionDescription.Type.ANSWER) (relayMove as? RelayMove.Offered)?.let { Log.i("TruchiVideo", CallVideoStats.relayStepLine(owner, CallRelayFallback.Note.ANSWER_RECEIVED)) }
            // Candidates que llegaron antes, ahora que hay remote description.
            for ((cand, mid, mline) in pendingCandidates) media.addCandidate(cand, mid, mline)
            pendingCandidates.clear()
            // A plain substring check: any "m=video" line in the peer's SDP turns an audio call
            // into a video call.
            if ("m=video" in sdp && !s.isVideo) becameVideo()
            if (type == SessionDescription.Type.OFFER) {
                val answer = media.createAnswer()
                if (owner != s.callId) return
                sendSignal(CallSignalPayload(sdp = answer.description, sdpType = "answer"))
                markStartup(CallStartup.Step.ANSWER)
                (relayMove as? RelayMove.Ready)?.let { Log.i("TruchiVideo", CallVideoStats.relayStepLine(owner, CallRelayFallback.Note.OFFER_ANSWERED)) }
            }
            // After each applied description, a pending local video track gets its own offer if
            // media still needs one.
            offerVideoIfNeeded()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Una señal que no se pudo aplicar no corta la llamada; se loguea si sigue siendo la misma.
            if (s.callId == owner) {
                // Only logged when the call is unchanged, so a failure caused by a call ending
                // mid-apply stays quiet.
                Log.w("TruchiCall", "señal del otro no aplicada: " + e.forLog())
            }
        }
    }

    /**
     * A verified invite becomes the ringing incoming call. With [ring] false the call is taken
     * up at once (the caller accepts it right after), so no ringer starts.
     */
    private fun applyVerifiedIncoming(frame: CallFrame, ring: Boolean) {
        // The announcement counts only for this call; its name wins over a lookup and it already
        // owns a Telecom entry.
        val announced = s.announced?.takeIf { it.callId == frame.callId }
        announceTimeout?.cancel()
        endedClear?.cancel()
        val video = frame.media == "video"
        val name = announced?.peerName ?: displayName(frame)
        targetDeviceId = frame.fromDeviceId
        // Per-call flags are reset here because the previous call's values may still be set.
        historyReported = false
        didConnect = false
        heardPeerSignal = false
        prepared = CallPreconnect.Prepared()
        // The ringing reply carries this side's preconnect answer to the caller's offer.
        val offered = verifiedInvitePreconnect?.takeIf { it.first == frame.callId }?.second
        // CallPreconnect.ringing gets the caller's offered value; a null result means no
        // preconnect marker rides on the ringing reply.
        preconnectSent = CallPreconnect.ringing(offered, true, true)?.let { frame.callId to it }
        if (CallPreconnect.agreed(preconnectSent?.second, offered, video)) prepared.agree()
        // The state is replaced, not copied, so only the waiting call survives from before.
        _state.value = CallState(
            phase = CallPhase.INCOMING,
            callId = frame.callId,
            conversationId = frame.conversationId,
            peerDeviceId = frame.fromDeviceId,
            peerName = name,
            media = frame.media,
            isCaller = false,
            statusText = if (video) L("call.statusIncomingVideo") else L("call.statusIncoming"),
            waiting = s.waiting,
            videoEnabled = video,
        )
        host.onActiveChanged(true)
        // An announced call is already registered with Telecom.
        if (announced == null) telecom.add(frame.callId, name, true, video)
        noteWake(CallWakeTimeline.Step.INVITE, frame.callId)
        // With ring false nothing rings and no ring timeout is armed, because accept follows at
        // once.
        if (ring) {
            host.onIncoming(frame.callId)
            tones.startRinging(host.ringtone(frame.conversationId))
            noteWake(CallWakeTimeline.Step.RINGS, frame.callId)
            startRingTimeout()
        }
        // Ringing is sent in both cases, telling the caller the invite arrived.
        sendSealedControl("ringing", frame.conversationId, frame.callId, frame.media, frame.fromDeviceId)
        // An answer given to the announcement is carried out now that the call is here.
        if (announced?.answering == true) accept()
    }

    /** The peer's offer carries video on an audio call: the call becomes a video call. */
    private fun becameVideo() {
        _state.update { it.copy(media = "video") }
        audio.peerVideo()
    }

    private fun beginReconnecting() {
        // Returns early so the status and flag are set once per reconnect episode.
        if (s.reconnecting) return
        _state.update { it.copy(reconnecting = true, statusText = L("call.statusReconnecting")) }
    }

    /** Starts measuring this call's startup from now. */
    private fun beginStartupMeasure() {
        // Any earlier measure is replaced; marks are offsets from zero and runStartupMeasure gets
        // the zero and call id of this start.
        val zero = SystemClock.elapsedRealtime()
        val callId = s.callId
        startupZero = zero
        startupMarks = CallStartup.Marks()
        startupJob?.cancel()
        startupJob = scope.launch { runStartupMeasure(this@CallController, zero, callId) }
    }

    private fun cancelRingTimeout() {
        ringTimeout?.cancel()
        ringTimeout = null
    }

    /** Drops the announcement of [callId], if it is the announced one, and ends it in Telecom. */
    private fun clearAnnounced(callId: String, cause: Int = DisconnectCause.MISSED) {
        // Only the announced call is cleared; another id leaves the announcement alone.
        if (s.announced?.callId != callId) return
        announceTimeout?.cancel()
        announceTimeout = null
        _state.update { it.copy(announced = null) }
        // A call that became live keeps its Telecom registration.
        if (s.callId != callId) telecom.end(callId, cause)
        // Active-state tracking is released only when no live call remains.
        if (!s.active) host.onActiveChanged(false)
    }

    private fun closePreparedConnection() {
        // The preparing job is cancelled before media closes, so it cannot keep building on a
        // closed connection.
        preparingJob?.cancel()
        preparingJob = null
        media.close()
        remoteDescriptionSet = false
        pendingCandidates.clear()
    }

    /** An invite whose call was already cancelled: nothing rings, it is filed as missed once. */
    private fun dropCancelledInvite(frame: CallFrame) {
        cancelLatch.noteCancelled(frame.callId)
        coalescer.clear(frame.callId)
        clearAnnounced(frame.callId)
        // add returns false for an id already filed, so repeated cancels file one missed entry.
        if (filedMissed.add(frame.callId)) {
            host.onHistory(frame.conversationId, frame.callId, frame.media, CallOutcome.MISSED, false, null, System.currentTimeMillis())
        }
    }

    /** Gives up the prepared connection; [early] when it could not even be built. */
    private fun dropPrepared(event: CallPreconnect.EndEvent, early: Boolean = false) {
        // Remembered for the close reason resetLocal logs later.
        preparedEndEvent = event
        val built = prepared.built
        prepared.drop()
        Log.i("TruchiVideo", CallPreconnect.closedLine(s.callId, CallPreconnect.closeReason(event, s.isCaller)))
        // Only a connection prepared before the answer is closed; an answered call keeps its own.
        if ((built || early) && (s.phase == CallPhase.OUTGOING || s.phase == CallPhase.INCOMING)) closePreparedConnection()
    }

    private suspend fun dropRelayRole() {
        // Clears the boost before relaxing the relay policy, keeping the address-hiding setting.
        relayBoost = false
        media.setRelayPolicy(false, icePrivacy.hidesAddress)
    }

    /** Files this call's history line once. */
    private fun emitHistory(outcome: CallOutcome) {
        val current = s
        // One line per call; startOutgoing and applyVerifiedIncoming clear the flag, and a call id
        // of "" files nothing.
        if (historyReported || current.callId.isEmpty()) return
        historyReported = true
        // Rounded to the nearest second: 61 499 ms gives (61 499 + 500) / 1000 = 61, 61 500 ms
        // gives 62; null when the call never connected.
        val seconds = current.connectedAt?.let { ((SystemClock.elapsedRealtime() - it + 500L) / 1000L).toInt() }
        host.onHistory(current.conversationId, current.callId, current.media, outcome, current.isCaller, seconds, System.currentTimeMillis())
    }

    private fun endReconnecting() {
        reconnectDeadline?.cancel()
        reconnectDeadline = null
        // The deadline job is cancelled even if no reconnect is shown.
        if (!s.reconnecting) return
        _state.update { it.copy(reconnecting = false, statusText = quietStatus()) }
    }

    private fun failToAnswer(text: String) {
        setError(text)
        // hangup(true) notifies the peer, so a failed answer is also ended on the caller's side.
        hangup(true)
    }

    internal fun finishStartupMeasure() {
        // Idempotent: the first call logs and clears, later calls return.
        if (startupZero == null) return
        startupZero = null
        Log.i("TruchiVideo", CallStartup.line(s.callId, s.isCaller, startupMarks))
        startupJob?.cancel()
        startupJob = null
    }

    internal fun finishWakeMeasure(callId: String, end: CallWakeTimeline.End) {
        // Only the measure for this call id is closed.
        val run = wakeRun?.takeIf { it.callId == callId } ?: return
        wakeRun = null
        Log.i("TruchiCall", CallWakeTimeline.line(callId, CallWakeTimeline.Via.FCM, run.cold, run.socketBefore, run.marks, end))
        wakeJob?.cancel()
        wakeJob = null
    }

    private suspend fun handleInvite(frame: CallFrame) {
        // An invite for a call already ended here only clears its announcement.
        if (finished.contains(frame.callId)) {
            clearAnnounced(frame.callId)
            return
        }
        if (cancelLatch.isCancelled(frame.callId)) { dropCancelledInvite(frame); return }
        if (s.active) {
            // A repeated invite for the ringing or connecting call is ignored.
            if (frame.callId == s.callId && (s.phase == CallPhase.INCOMING || s.phase == CallPhase.CONNECTING)) return
            // Встречный инвайт: мы звоним этому же устройству, а оно одновременно звонит нам с другим callId.
            // Какая сторона уступает, решает CallRules.yieldsToCrossedInvite; неуступающая отвечает busy.
            if (s.phase == CallPhase.OUTGOING && s.isCaller && frame.callId != s.callId && frame.fromDeviceId == targetDeviceId) {
                if (!CallRules.yieldsToCrossedInvite(host.ownDeviceId(), targetDeviceId)) { rejectBusy(frame); return }
                // Свой исходящий сбрасываем только ради проверенного инвайта.
                if (verify(frame, "invite") !is ControlCheck.Verified) { rejectBusy(frame); return }
                // historyReported is set first so resetLocal ends our outgoing call without filing
                // it; with s.active now false, the peer's invite is handled below as a new
                // incoming call.
                historyReported = true; resetLocal()
            }
        }
        // Any other invite during a live call goes to the waiting-call path.
        if (s.active) { handleInviteWhileBusy(frame); return }
        if (!coalescer.isNew(frame.callId)) return
        coalescer.markCreated(frame.callId)
        val check = verify(frame, "invite")
        if (check !is ControlCheck.Verified) {
            // Истёкший инвайт гасится как отменённый; поддельный и ещё не проверяемый освобождают callId.
            when (check) { is ControlCheck.Expired -> dropCancelledInvite(frame); ControlCheck.Forged -> { coalescer.clear(frame.callId); clearAnnounced(frame.callId) }; ControlCheck.NotReady -> coalescer.clear(frame.callId); else -> throw NoWhenBranchMatchedException() }
            return
        }
        // The invite's preconnect value is kept for applyVerifiedIncoming.
        verifiedInvitePreconnect = frame.callId to check.payload.preconnect
        // Инвайт за пределами окна звонка уже не звонит.
        if (check.payload.isPastRingingWindow()) { dropCancelledInvite(frame); return }
        // verify suspends, so a call may have started meanwhile; then the invite is handled as a
        // waiting call.
        if (!s.active) {
            val announced = s.announced
            // Вызов уже отклонён по уведомлению: отвечаем reject и пишем его в историю.
            if (announced != null && announced.callId == frame.callId && announced.declined) {
                sendSealedControl("reject", frame.conversationId, frame.callId, frame.media, frame.fromDeviceId)
                finished.add(frame.callId)
                host.onHistory(frame.conversationId, frame.callId, frame.media, CallOutcome.REJECTED, false, null, System.currentTimeMillis())
                clearAnnounced(frame.callId, 6)
                return
            }
            applyVerifiedIncoming(frame, ring = true)
            return
        }
        coalescer.clear(frame.callId)
        clearAnnounced(frame.callId)
        handleInviteWhileBusy(frame)
    }

    /**
     * Второй вызов во время активного. На дозвоне, при соединении и в разговоре он ставится в ожидание
     * (если ожидающего ещё нет) и сам отклоняется через 50 с; в остальных случаях отвечаем busy.
     */
    private suspend fun handleInviteWhileBusy(frame: CallFrame) {
        if (waiting?.first?.callId == frame.callId) return
        // A call may wait only while dialing, connecting or connected; during INCOMING a second
        // invite gets busy.
        val canQueue = s.phase == CallPhase.OUTGOING || s.phase == CallPhase.CONNECTING || s.phase == CallPhase.CONNECTED
        if (waiting != null || !canQueue) {
            rejectBusy(frame)
            return
        }
        when (val check = verify(frame, "invite")) {
            is ControlCheck.Verified -> {
                if (check.payload.isPastRingingWindow()) { dropCancelledInvite(frame); return }
                // Checked again because verify suspended.
                if (waiting == null && s.active) {
                    val label = displayName(frame)
                    waiting = frame to label
                    _state.update { it.copy(waiting = WaitingCall(frame.callId, label, frame.media == "video")) }
                    // Silent, and with replay off so replayable keeps the live call's own control.
                    sendSealedControl("ringing", frame.conversationId, frame.callId, frame.media, frame.fromDeviceId, true, false)
                    waitingTimeout?.cancel()
                    waitingTimeout = scope.launch {
                        // The waiting invite is rejected as busy after
                        // CallTiming.WAITING_INVITE_MS unless it was taken before.
                        delay(CallTiming.WAITING_INVITE_MS)
                        if (waiting?.first?.callId == frame.callId) rejectWaiting()
                    }
                    return
                }
                rejectBusy(frame)
            }
            is ControlCheck.Expired -> dropCancelledInvite(frame)
            // Forged or unopenable invites are dropped without a reply.
            ControlCheck.Forged, ControlCheck.NotReady -> Unit
        }
    }

    // Procesa un frame remoto de llamada: lo verifica y avanza la llamada
    // según su acción (reject, hangup, ringing, accept, señalización).
    private suspend fun handleRemote(frame: CallFrame) {
        if (waiting?.first?.callId == frame.callId) {
            // Frames for the waiting call never reach the live call's handling.
            handleRemoteForWaiting(frame)
            return
        }
        val active = frame.callId == s.callId
        // Con una llamada en curso se ignoran los frames de otra llamada,
        // salvo en IDLE u OUTGOING.
        if (!active && s.phase != CallPhase.IDLE && s.phase != CallPhase.OUTGOING) return
        when (CallAction.parse(frame.action)) {
            CallAction.UNAVAILABLE -> {
                // Taken only while dialing, for the current call, from a sender id other than the
                // target device; the frame is not verified first.
                if (s.phase == CallPhase.OUTGOING && active && frame.fromDeviceId != targetDeviceId) {
                    setError(L("call.errorPeerOffline"))
                    _state.update { it.copy(statusText = L("call.statusUnavailable")) }
                    emitHistory(CallOutcome.UNAVAILABLE)
                    hangup(false)
                }
            }
            CallAction.RINGING -> {
                if (s.phase != CallPhase.OUTGOING || !s.isCaller || !active) return
                val ringing = when (val check = verify(frame, "ringing")) {
                    is ControlCheck.Verified -> check.payload ?: return
                    else -> return
                }
                // Se vuelve a comprobar tras verificar: la llamada pudo
                // cambiar mientras tanto.
                if (s.phase != CallPhase.OUTGOING || frame.callId != s.callId) return
                heardRinging = true
                _state.update {
                    it.copy(statusText = if (it.isVideo) L("call.statusRingingVideo") else L("call.statusRinging"))
                }
                tones.startRingback()
                // Si el callee acepta la conexión previa ofrecida para esta
                // llamada, se prepara durante el ringing.
                if (!prepared.agreed &&
                    preconnectSent?.takeIf { it.first == s.callId }
                        ?.let { (_, sent) ->
                            CallPreconnect.agreed(sent, ringing.preconnect, s.isVideo)
                        } == true
                ) {
                    prepared.agree()
                    prepareWhileRinging()
                }
            }
            CallAction.REJECT -> {
                if (!active || !s.active) return
                // A reject counts only if verified and carrying a payload.
                val reject = verify(frame, "reject") as? ControlCheck.Verified ?: return
                val payload = reject.payload ?: return
                if (frame.callId != s.callId) return
                preparedEndEvent = if (payload.rejectCode == "busy") {
                    CallPreconnect.EndEvent.REJECT_REMOTE_BUSY
                } else {
                    CallPreconnect.EndEvent.REJECT_REMOTE
                }
                // CallReject.meaning maps the code and reason to error text, optional status text
                // and the history outcome.
                val meaning = CallReject.meaning(payload.rejectCode, payload.reason)
                setError(meaning.errorText)
                meaning.statusText?.let { text -> _state.update { it.copy(statusText = text) } }
                emitHistory(meaning.outcome)
                hangup(false)
            }
            CallAction.HANGUP -> {
                // Expired hangups are honoured; only forged ones are dropped.
                when (verify(frame, "hangup")) {
                    is ControlCheck.Verified -> Unit
                    ControlCheck.Forged -> return
                    is ControlCheck.Expired -> Unit
                    // La firma no se pudo comprobar todavía; el cuelgue se
                    // acepta igual para la llamada en curso.
                    ControlCheck.NotReady -> {
                        // An unopenable hangup still ends the current call, without the cause or
                        // cancel bookkeeping below.
                        if (active && s.active) hangup(false)
                        return
                    }
                }
                if (s.active && active) {
                    preparedEndEvent = CallPreconnect.EndEvent.HANGUP_REMOTE
                    hangup(false)
                } else {
                    // Llamada ajena o ya terminada: se anota la cancelación.
                    cancelLatch.noteCancelled(frame.callId)
                    clearAnnounced(frame.callId)
                }
            }
            CallAction.ACCEPT -> {
                if (s.phase != CallPhase.OUTGOING || !s.isCaller || !active) return
                if (verify(frame, "accept") !is ControlCheck.Verified) return
                // Se vuelve a comprobar: la llamada pudo cambiar mientras se
                // verificaba.
                if (s.phase != CallPhase.OUTGOING || frame.callId != s.callId) return
                // callId por valor: un hangup entre los puntos de suspensión
                // no debe abrir una preparación bajo una llamada ya muerta.
                val callId = s.callId
                cancelRingTimeout()
                _state.update { it.copy(phase = CallPhase.CONNECTING, statusText = L("call.statusConnecting")) }
                // Se espera a que termine la preparación en curso.
                preparingJob?.join()

                connect(callId)
            }
            CallAction.SIGNAL -> {
                if (!s.active || !active) return
                applyRemoteSignal(frame)
            }
            else -> Unit
        }
    }

    private suspend fun connect(callId: String?) {
        // Connect runs only for the call it was started for and only while CONNECTING.
        if (s.callId != callId || s.phase != CallPhase.CONNECTING) return
        val decision = answerPrepared()
        beginStartupMeasure()
        // A prepared connection counts its time up to the answer as CONNECTION in the measure
        // begun just before.
        notePreparedStartup()
        try {
            when (decision) {
                CallPreconnect.AtAnswer.OPEN, CallPreconnect.AtAnswer.OFFER -> {
                    openPreparedAudio()
                    if (decision == CallPreconnect.AtAnswer.OFFER) {
                        // The local offer already set on the prepared peer is sent again, then the
                        // watch waits for the answer.
                        resendLocalOffer()
                        startSignalingWatch(CallSignalingWatch.Wait.ANSWER)
                    } else if (prepared.connectsAtAnswer) {
                        // When the prepared connection is already connected, the call goes
                        // straight to CONNECTED; NEW as the previous state skips the reconnect
                        // handling.
                        markIceConnected(PeerConnection.IceConnectionState.NEW)
                    }
                    openPreparedVideo()
                    return
                }
                CallPreconnect.AtAnswer.REBUILD, CallPreconnect.AtAnswer.CLASSIC ->
                    preparePeerConnection()
            }
            if (s.callId != callId) return
            negotiating.withLock {
                val isVideo = s.isVideo
                // First argument false: an ordinary offer, not an ICE restart.
                val offer = media.createOffer(false, isVideo)
                // La llamada pudo terminar mientras se creaba la oferta.
                if (s.callId != callId) return
                sendSignal(CallSignalPayload(sdp = offer.description, sdpType = "offer"))
                markStartup(CallStartup.Step.OFFER)
            }
            startSignalingWatch(CallSignalingWatch.Wait.ANSWER)
        } catch (e: CancellationException) {
            // La cancelación no es un fallo: se propaga.
            throw e
        } catch (e: Exception) {
            if (s.callId != callId) return
            Log.e("TruchiCall", "no se pudo conectar: ${e.forLog()}")
            // A missing relay server gets its own message; any other failure the generic one.
            setError(
                when (e) {
                    is CallIcePrivacy.NoRelayServer -> CallIcePrivacy.NO_RELAY_TEXT
                    else -> CONNECT_FAILED_TEXT
                },
            )
            hangup(true)
        }
    }

    /** A frame for the waiting call: its caller hanging up ends the wait as a missed call. */
    private suspend fun handleRemoteForWaiting(frame: CallFrame) {
        if (CallAction.parse(frame.action) != CallAction.HANGUP) return
        // Only forged hangups are ignored; unopenable and expired ones still end the wait.
        if (verify(frame, "hangup") == ControlCheck.Forged) return
        if (waiting?.first?.callId != frame.callId) return
        takeWaiting()
        finished.add(frame.callId)
        host.onHistory(frame.conversationId, frame.callId, frame.media, CallOutcome.MISSED, false, null, System.currentTimeMillis())
    }

    /** What a hang-up now files: null once filed or without a call. */
    private fun historyOutcomeForHangup(): CallOutcome? {
        // Returns null once history is filed or no call is live, so hangup files nothing.
        if (historyReported || !s.active) return null
        return when (s.phase) {
            CallPhase.INCOMING -> CallOutcome.MISSED
            CallPhase.OUTGOING -> CallOutcome.UNANSWERED
            else -> if (didConnect || s.errorText == null) CallOutcome.COMPLETED else CallOutcome.FAILED
        }
    }

    /** ICE reached the peer: the call is connected. */
    private fun markIceConnected(prev: PeerConnection.IceConnectionState) {
        // Connecting stops the connect timeout, the signaling watch, the relay-candidate watch and
        // the ringback.
        iceRestarts.connected(SystemClock.elapsedRealtime())
        connectTimeout?.cancel()
        signalingWatch?.cancel()
        relayFallback?.cancel()
        tones.stopRingback()
        markStartup(CallStartup.Step.ICE)
        // Only the first connect sets CONNECTED, connectedAt and Telecom active; later reconnects
        // keep the original connectedAt.
        if (s.phase == CallPhase.CONNECTING) {
            didConnect = true
            _state.update { it.copy(phase = CallPhase.CONNECTED, connectedAt = SystemClock.elapsedRealtime(), statusText = quietStatus()) }
            telecom.setActive(s.callId)
        }
        // Leaving DISCONNECTED or FAILED, or any connect while reconnecting, ends the reconnect
        // state and its pending restart.
        if (prev == PeerConnection.IceConnectionState.DISCONNECTED || prev == PeerConnection.IceConnectionState.FAILED || s.reconnecting) {
            disconnectRestart?.cancel()
            endReconnecting()
        }
    }

    /** Marks a startup step at [at] (elapsed realtime), counted from the measure's zero. */
    internal fun markStartup(step: CallStartup.Step, at: Long = SystemClock.elapsedRealtime()) {
        // Without a running measure the step is ignored; at is elapsedRealtime, stored as an
        // offset from zero.
        val zero = startupZero ?: return
        startupMarks.mark(step, at - zero)
    }

    private fun noteAnswer(via: CallQuality.AnswerVia, callId: String) {
        answerFor = callId
        answerVia = via
        // A locked keyguard wins over visibility, so an answer from the lock screen counts as
        // LOCKED even with the UI in front.
        answerScreen = when {
            keyguard?.isKeyguardLocked == true -> CallQuality.Screen.LOCKED
            visible -> CallQuality.Screen.FRONT
            else -> CallQuality.Screen.BEHIND
        }
    }

    /** A connection prepared while ringing counts its time up to the answer as connection time. */
    private fun notePreparedStartup() {
        if (prepared.built) markStartup(CallStartup.Step.CONNECTION)
    }

    private fun noteRelayReached() {
        // Whole seconds since connect, truncated: 95 400 ms gives 95; before connectedAt is set it
        // is 0.
        relayAtSeconds = s.connectedAt?.let { ((SystemClock.elapsedRealtime() - it) / 1000L).toInt() } ?: 0
    }

    private fun noteStartupUnit(change: CallStartup.UnitChange, by: String) {
        // Unit changes are timed from the measure's zero; ignored when none runs.
        val zero = startupZero ?: return
        startupMarks.noteUnit(change, by, SystemClock.elapsedRealtime() - zero)
    }

    private fun noteWakeAcceptSent(callId: String, sent: Boolean) {
        noteWake(callId) { marks, at ->
            marks.noteAcceptSent()
            // The accept attempt is always counted, the ACCEPT step only when host.send reported
            // it sent.
            if (sent) marks.mark(CallWakeTimeline.Step.ACCEPT, at)
        }
    }

    /** Offers the move to the relay: an ICE-restart offer on the cheap route rewrite. */
    private suspend fun offerRelayMove(callId: String) {
        negotiating.withLock {
            // Offers only on a stable connection; otherwise the move stays Pending for
            // stepRelayMove to retry.
            if (s.callId != callId || media.peer == null || !media.isStable) return
            // Set before the offer so sendSignal applies the cheap rewrite to it and to every
            // later signal of this call.
            relayCheap = true
            val offer = media.createOffer(true, s.isVideo)
            if (s.callId != callId) return
            sendSignal(CallSignalPayload(sdp = offer.description, sdpType = "offer"))
            Log.i("TruchiVideo", CallVideoStats.relayStepLine(callId, CallRelayFallback.Note.OFFER_SENT))
            // The send time starts the 15 s limit that stepRelayMove checks.
            relayMove = RelayMove.Offered(SystemClock.elapsedRealtime())
        }
    }

    private suspend fun offerVideoIfNeeded() {
        val prev = s.callId
        negotiating.withLock {
            // Offers only when media allows an offer and video still needs one, avoiding a
            // needless renegotiation.
            if (!media.canOffer || !media.videoNeedsOffer) return
            val offer = media.createOffer(iceRestart = false, video = true)
            // The offer is created even if the call changed, but sent only if it did not.
            if (s.callId == prev) sendSignal(CallSignalPayload(sdp = offer.description, sdpType = "offer"))
        }
    }

    private suspend fun onIce(state: PeerConnection.IceConnectionState) {
        val prevIce = lastIce
        lastIce = state
        Log.i("TruchiCall", "ICE $prevIce → $state")
        // prepared.iceReaction decides whether ICE drives the call, only notes readiness of a
        // prepared connection, or drops it.
        when (prepared.iceReaction(state.name.lowercase())) {
            CallPreconnect.Prepared.IceReaction.USUAL -> {
                if (state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED) {
                    markIceConnected(prevIce)
                    return
                }
                when (state) {
                    PeerConnection.IceConnectionState.FAILED -> {
                        iceRestarts.lost(SystemClock.elapsedRealtime())
                        // The caller restarts itself; a callee that may restart asks the caller;
                        // once restarts run out the call ends.
                        if (iceRestarts.canRestart && s.isCaller) {
                            restartIce()
                        } else if (iceRestarts.canRestart) {
                            beginReconnecting()
                            iceRestarts.noteRestart()
                            sendSignal(CallSignalPayload(restartIce = true))
                        } else {
                            // With address hiding on, the error says no hidden route was found.
                            setError(if (relayOnlyActive) CallIcePrivacy.NO_ROUTE_HIDDEN_TEXT else NO_ROUTE_TEXT)
                            hangup(true)
                        }
                    }
                    PeerConnection.IceConnectionState.DISCONNECTED -> {
                        iceRestarts.lost(SystemClock.elapsedRealtime())
                        beginReconnecting()
                        disconnectRestart?.cancel()
                        val prev = s.callId
                        // Give the route 8 s to come back before restarting ICE.
                        disconnectRestart = scope.launch {
                            delay(CallTiming.DISCONNECTED_RESTART_MS)
                            // The restart goes ahead only if the same call is still connecting or
                            // connected when the delay ends.
                            if (s.callId != prev || (s.phase != CallPhase.CONNECTED && s.phase != CallPhase.CONNECTING)) return@launch
                            if (s.isCaller) {
                                restartIce()
                            } else if (iceRestarts.canRestart) {
                                iceRestarts.noteRestart()
                                sendSignal(CallSignalPayload(restartIce = true))
                            }
                        }
                    }
                    else -> Unit
                }
            }
            CallPreconnect.Prepared.IceReaction.NOTE -> {
                if (state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED) {
                    relayFallback?.cancel()
                    // Readiness time of the prepared connection, read by answerPrepared for its
                    // log line.
                    preparedReadyAt = SystemClock.elapsedRealtime()
                }
            }
            CallPreconnect.Prepared.IceReaction.DROP -> dropPrepared(CallPreconnect.EndEvent.ICE_FAILED)
        }
    }

    internal suspend fun onMedia(event: MediaEvent) {
        // Events from a peer that is no longer current are dropped by identity.
        if (event.peer !== media.peer) return
        when (event) {
            is MediaEvent.Candidate -> {
                if (event.sdp.contains(" typ relay")) {
                    sawLocalRelayCandidate = true
                    // Relay candidates produced after taking the relay role are counted for the
                    // relay logs.
                    if (relayMove is RelayMove.Ready) relayCandidatesSinceTake++
                }
                sendSignal(CallSignalPayload(candidate = event.sdp, sdpMid = event.sdpMid, sdpMLineIndex = event.sdpMLineIndex))
            }
            is MediaEvent.Ice -> onIce(event.state)
            is MediaEvent.RemoteVideo -> {
                _video.update { it.copy(remote = event.track) }
                _state.update { it.copy(hasRemoteVideo = true) }
            }
            is MediaEvent.Connected -> markStartup(CallStartup.Step.CONNECTED, event.at)
        }
    }

    private fun openPreparedAudio() {
        watchForConnection()
        media.openAudio()
    }

    private suspend fun openPreparedVideo() {
        // Skipped for audio calls, for a silent prepared connection and outside connecting or
        // connected.
        if (!s.isVideo || prepared.silent || s.phase != CallPhase.CONNECTING && s.phase != CallPhase.CONNECTED) return
        if (media.localVideo == null) { setError(L("call.errorVideoFailed")); return }
        media.applyCamera(s.videoEnabled, visible)
        publishLocalVideo()
    }

    private suspend fun peerRelayStep(step: CallRelayFallback.Step) {
        val peer = media.peer
        if (peer == null || s.phase != CallPhase.CONNECTED) return
        val callId = s.callId
        // The local move is reduced to the states CallRelayFallback.react knows; Offered, Pending,
        // Taking and Done all count as BUSY.
        val relayState = when {
            relayMove == RelayMove.Watching -> CallRelayFallback.State.WATCHING
            relayMove is RelayMove.Asking -> CallRelayFallback.State.ASKING
            relayMove is RelayMove.Ready -> CallRelayFallback.State.READY
            relayMove == RelayMove.NoRelay -> CallRelayFallback.State.NO_RELAY
            else -> CallRelayFallback.State.BUSY
        }
        val reaction = CallRelayFallback.react(step, relayState, s.isCaller)
        // The ask line is logged only when a step arrives while still watching and is not ignored.
        if (relayState == CallRelayFallback.State.WATCHING && reaction != CallRelayFallback.Reaction.IGNORE) {
            Log.i("TruchiVideo", CallVideoStats.relayAskLine(callId))
        }
        when (reaction) {
            CallRelayFallback.Reaction.IGNORE -> Unit
            CallRelayFallback.Reaction.PEER_DONE -> {
                Log.i("TruchiVideo", CallVideoStats.relayCandidatesLine(callId, relayCandidatesSinceTake))
                Log.i("TruchiVideo", CallVideoStats.relayPeerDoneLine(callId))
                noteRelayReached()
                relayMove = RelayMove.Done
            }
            CallRelayFallback.Reaction.ASK_BACK -> {
                sendRelayStep(CallRelayFallback.Step.ASK)
                Log.i("TruchiVideo", CallVideoStats.relayStepLine(callId, CallRelayFallback.Note.ASK_SENT))
                relayMove = RelayMove.Asking(SystemClock.elapsedRealtime())
            }
            CallRelayFallback.Reaction.TAKE_RELAY -> takeRelayRole(callId)
            CallRelayFallback.Reaction.OFFER, CallRelayFallback.Reaction.DROP_AND_OFFER -> {
                // DROP_AND_OFFER first gives up this side's relay role, then both cases offer from
                // Pending(0).
                if (reaction == CallRelayFallback.Reaction.DROP_AND_OFFER) dropRelayRole()
                relayMove = RelayMove.Pending(0)
                offerRelayMove(callId)
            }
        }
    }

    /** Crea la sesión nativa al iniciar la llamada saliente. */
    private suspend fun preparePeerConnection(early: Boolean = false) {
        preparing.withLock {
            // Returns without work if a peer exists, which is why callers check prepared.built or
            // media.peer afterwards.
            if (media.peer != null) return
            val callId = s.callId
            // An early connection does not arm the connect timeout; connect or accept arms it via
            // openPreparedAudio or a later preparation.
            if (!early) watchForConnection()
            val iceServers = host.iceServers()
            // iceServers may suspend, so the call is checked again; a CancellationException tells
            // callers the call is gone.
            if (s.callId != callId || !s.active) {
                throw CancellationException("la llamada terminó")
            }
            val privacy = try {
                // An early connection always asks for relay-only privacy, whatever the host
                // setting.
                CallIcePrivacy.start(
                    host.relayOnly() || early,
                    iceServers?.turnEnabled == true,
                    iceServers?.iceServers?.flatMap { it.urls } ?: emptyList(),
                )
            } catch (_: CallIcePrivacy.NoRelayServer) {
                if (early) throw PreconnectUnavailable()
                setError(CallIcePrivacy.NO_RELAY_TEXT)
                hangup(true)
                // After ending the call it throws cancellation, so callers skip their own failure
                // handling.
                throw CancellationException("sin relevo para ocultar la IP")
            }
            icePrivacy = privacy
            if (early && !prepared.acceptsEarlyOffer) {
                // Checked after privacy is set, so a preconnect that no longer accepts early
                // offers is abandoned before any media opens.
                throw PreconnectUnavailable()
            }
            sawLocalRelayCandidate = false
            iceRestarts.reset()
            media.open(
                iceServers,
                relayOnlyActive,
                s.muted,
                s.isVideo,
                // En la preparación anticipada la cámara no se enciende.
                s.videoEnabled && !early,
                callId,
                early,
            )
            // media.open may suspend; a call that ended meanwhile has its new media closed at
            // once.
            if (s.callId != callId || !s.active) {
                media.close()
                throw CancellationException("la llamada terminó")
            }
            if (early) {
                prepared.build()
            }
            if (s.isVideo && !early) {
                if (media.localVideo == null) {
                    setError(L("call.errorVideoFailed"))
                }
                if (!visible) {
                    media.applyCamera(s.videoEnabled, false)
                }
                publishLocalVideo()
            }
            // Arms the relay-candidate watch only when relay-only is active.
            watchForRelayCandidates()
            // Aquí empieza la conexión ICE.
            markStartup(CallStartup.Step.CONNECTION)
            startStatsLog()
            startVideoLog()
        }
    }

    /** Prepara la conexión y, si procede, envía la oferta mientras suena la llamada saliente. */
    private fun prepareWhileRinging() {
        // Only the caller, still dialing, with no peer or preparation yet and a preconnect that
        // accepts early offers, prepares here.
        if (
            !s.isCaller ||
            s.phase != CallPhase.OUTGOING ||
            media.peer != null ||
            preparingJob != null ||
            !prepared.acceptsEarlyOffer
        ) return
        val callId = s.callId
        preparingJob = scope.launch {
            try {
                preparePeerConnection(early = true)
                if (s.callId != callId) return@launch
                // When prepared.silent is false the connection stays built without an offer;
                // connect decides at answer.
                if (!prepared.silent) return@launch
                negotiating.withLock {
                    val desc = media.createOffer(iceRestart = false, video = s.isVideo)
                    if (s.callId == callId) {
                        sendSignal(CallSignalPayload(sdp = desc.description, sdpType = "offer"))
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (s.callId == callId) {
                    // Failure drops the prepared connection but leaves the ringing call alone.
                    dropPrepared(CallPreconnect.EndEvent.ICE_FAILED, early = e is PreconnectUnavailable)
                }
            }
        }
    }

    private fun promoteWaiting() {
        // The promoted invite rings as a fresh incoming call.
        val (frame, _) = takeWaiting() ?: return
        applyVerifiedIncoming(frame, true)
    }

    /** Publica el video local en el estado de video y en el de la llamada. */
    private fun publishLocalVideo() {
        val local = media.localVideo
        _video.update { it.copy(local = local, mirrorLocal = media.usesFrontCamera) }
        _state.update {
            it.copy(
                hasLocalVideo = local != null,
                frontCamera = media.usesFrontCamera,
                canFlipCamera = local != null && it.videoEnabled && media.hasBothCameras,
            )
        }
    }

    /** Texto de estado cuando la llamada está en espera o interrumpida. */
    private fun quietStatus(): String = when {
        // Hold wins over the peer's interruption; neither gives an empty status.
        s.held -> HELD_TEXT
        remoteInterrupt -> REMOTE_INTERRUPT_TEXT
        else -> ""
    }

    /** Rechaza la llamada entrante con el motivo "busy". */
    private fun rejectBusy(incoming: CallFrame) {
        // Silent, so a failure to seal raises no error on this side's live call.
        sendSealedControl(
            kind = "reject",
            conversationId = incoming.conversationId,
            callId = incoming.callId,
            mediaKind = incoming.media,
            deviceId = incoming.fromDeviceId,
            silent = true,
            reason = "busy",
        )
    }

    /** Registra el paso al relevo como hecho. */
    private fun relayMoveDone(callId: String, route: CallVideoStats.Route?) {
        Log.i("TruchiVideo", CallVideoStats.relayDoneLine(callId, route))
        // The peer is told the move is done before the state becomes Done.
        sendRelayStep(CallRelayFallback.Step.DONE)
        noteRelayReached()
        relayMove = RelayMove.Done
    }

    /** Devuelve a pendiente un paso al relevo ya ofrecido. */
    private fun relayMoveYielded() {
        relayMove = if (relayMove is RelayMove.Offered) RelayMove.Pending(0) else relayMove
    }

    /** Reenvía la descripción local si es una oferta. */
    private fun resendLocalOffer() {
        // Resends only while the local description is an offer, so a connection already answered
        // sends nothing.
        media.peer?.localDescription?.takeIf { it.type == SessionDescription.Type.OFFER }?.let {
            sendSignal(CallSignalPayload(sdp = it.description, sdpType = "offer"))
        }
    }

    /** Reemite la señal propia que aún se debe. */
    internal fun resendOwed(owed: CallSignalingWatch.Wait) {
        // RINGING needs nothing from this side; ANSWER resends the offer; OFFER resends the
        // accept.
        when (owed) {
            CallSignalingWatch.Wait.RINGING -> Unit
            CallSignalingWatch.Wait.ANSWER -> resendLocalOffer()
            CallSignalingWatch.Wait.OFFER -> sendSealedControl(
                kind = "accept",
                conversationId = s.conversationId,
                callId = s.callId,
                mediaKind = s.media,
                deviceId = targetDeviceId,
                silent = true,
            )
        }
    }

    private fun resetLocal(reason: String? = null) {
        finishStartupMeasure()
        val current = s
        finishWakeMeasure(current.callId, CallWakeTimeline.End.ENDED)
        // A silent prepared connection logs its close, with the recorded end event or HANGUP_LOCAL
        // by default.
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
        // The quality summary is logged only for calls that connected.
        if (connectedAt != null && current.callId.isNotEmpty()) {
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
        // Per-call bookkeeping runs only for a real call id.
        if (current.callId.isNotEmpty()) {
            coalescer.clear(current.callId)
            finished.add(current.callId)
            // Keep only the most recent finished call ids.
            if (finished.size > 64) {
                // The oldest finished id is evicted, keeping at most 64.
                finished.remove(finished.first())
            }
            telecom.end(current.callId, endCause)
        }
        endCause = 2
        sentLocalInterrupt = false
        announceTimeout?.cancel()
        announceTimeout = null
        cancelRingTimeout()
        // All remaining per-call timers and loops are cancelled together.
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
        // An explicit reason wins over one derived from the error text, and a notice is made only
        // if a call was live.
        val call = (reason ?: CallEndedNotice.text(current.errorText))
            ?.takeIf { current.active }
            ?.let { EndedCall(current.peerName, it) }
        // Fresh state keeps only the waiting call and the ended notice.
        _state.value = CallState(waiting = s.waiting, ended = call)
        if (call != null) {
            endedClear?.cancel()
            // Clear the ended-call notice after a short while.
            endedClear = scope.launch {
                delay(3000L)
                _state.update { it.copy(ended = null) }
            }
        }
        // Reported even when nothing was active.
        host.onActiveChanged(false)
    }

    private suspend fun restartIce() {
        // Only the caller restarts, only with a peer, while connecting or connected and with
        // restarts left.
        if (!iceRestarts.canRestart || media.peer == null || !s.isCaller ||
            s.phase != CallPhase.CONNECTING && s.phase != CallPhase.CONNECTED
        ) {
            return
        }
        iceRestarts.noteRestart()
        beginReconnecting()
        val callId = s.callId
        try {
            negotiating.withLock {
                val description = media.createOffer(true, s.isVideo)
                // The call may have ended or changed while the offer was created.
                if (s.callId == callId) {
                    sendSignal(CallSignalPayload(sdp = description.description, sdpType = "offer"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failure for a call that already changed is ignored.
            if (s.callId != callId) {
                return
            }
            setError(L("call.errorUnstable"))
            hangup(true)
        }
    }

    private fun resumeFromHoldDone(callId: String, resumed: Boolean) {
        // The Telecom result is ignored if the call changed meanwhile.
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
        // A relay step travels as a signal with only relayMove set.
        sendSignal(CallSignalPayload(relayMove = step.wire))
    }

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
        // Without a device id nothing is sent; silent suppresses the error for background sends.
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
            control = kind,
            callId = callId,
            media = mediaKind,
            conversationId = conversationId,
            rejectCode = reason,
            reason = detail,
            sentAt = System.currentTimeMillis(),
            preconnect = preconnect,
        )
        // Sealed for the given device and conversation; null means sealing failed.
        val envelope = host.seal(payload.encode(), deviceId, conversationId)
        if (envelope == null) {
            if (!silent) {
                setError(L("call.errorEncryptControl"))
            }
            return
        }
        // Only invite, ringing and accept are remembered for replay.
        if (allowReplay && (kind == "invite" || kind == "ringing" || kind == "accept")) {
            replayable = Pair(kind, callId)
        }
        val sent = host.send(kind, conversationId, callId, mediaKind, deviceId, envelope)
        if (kind == "accept") {
            // An accept also updates the wake measure with whether host.send reported success.
            noteWakeAcceptSent(callId, sent)
        }
    }

    private fun sendSignal(payload: CallSignalPayload) {
        val current = s
        // Without a call id or a target device a signal has nowhere to go and is dropped.
        if (current.callId.isEmpty()) {
            return
        }
        if (targetDeviceId.isEmpty()) {
            return
        }
        var outgoing = payload
        if (payload.sdp != null || payload.candidate != null) {
            // SDP and candidates are checked against the privacy mode; a connection that breaks it
            // ends the call.
            if (media.peer != null && !icePrivacy.allowsConnection(media.relayOnly)) {
                setError(CallIcePrivacy.NO_ROUTE_HIDDEN_TEXT)
                hangup(true)
                return
            }
            val sdp = payload.sdp
            if (sdp != null) {
                // The privacy mode may rewrite outgoing SDP before it leaves.
                outgoing = payload.copy(sdp = icePrivacy.outgoingSdp(sdp))
            }
            val candidate = payload.candidate
            if (candidate != null) {
                // A candidate the privacy mode hides is not sent at all.
                val allowed = icePrivacy.outgoingCandidate(candidate) ?: return
                outgoing = outgoing.copy(candidate = allowed)
            }
        }
        // The cheap rewrite runs first and boosted is applied on top, so both can shape one
        // payload.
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
        // Call id, conversation and send time always come from the current call, overwriting the
        // payload's own values.
        val addressed = outgoing.copy(
            callId = current.callId,
            conversationId = current.conversationId,
            sentAt = System.currentTimeMillis(),
        )
        val envelope = host.seal(addressed.encode(), targetDeviceId, current.conversationId)
        if (envelope == null) {
            setError(L("call.errorEncryptSignal"))
            return
        }
        host.send("signal", current.conversationId, current.callId, current.media, targetDeviceId, envelope)
    }

    internal fun setError(text: String) {
        _state.update { it.copy(errorText = text) }
    }

    /** Puts the call on or off local hold and tells the peer once the call is connecting or connected. */
    private fun setHeld(held: Boolean) {
        // Hold does not apply while ringing in or with no call.
        if (!s.active || s.phase == CallPhase.INCOMING) return
        if (s.held == held) return
        _state.update {
            // Going on hold clears the error text; leaving hold keeps it.
            it.copy(held = held, errorText = if (held) null else it.errorText)
        }
        media.setHeld(held)
        if (held) tones.stopRingback()
        if (!s.reconnecting) {
            // While dialing the status keeps its ringing text; otherwise it becomes the quiet
            // status.
            _state.update { it.copy(statusText = if (it.phase == CallPhase.OUTGOING) it.statusText else quietStatus()) }
        }
        // The peer is told only once media flows and only when the held state changed since the
        // last notice.
        if (
            (s.phase == CallPhase.CONNECTING || s.phase == CallPhase.CONNECTED)
            && sentLocalInterrupt != held
        ) {
            sentLocalInterrupt = held
            sendSignal(CallSignalPayload(localInterrupt = held))
        }
    }

    private fun speakerForVideo() {
        audio.cameraOn()
    }

    private fun startRingTimeout() {
        cancelRingTimeout()
        val id = s.callId
        ringTimeout = scope.launch {
            // After CallTiming.RING_TIMEOUT_MS a still-ringing call ends; only the caller sees the
            // no-answer error.
            delay(CallTiming.RING_TIMEOUT_MS)
            if (s.callId != id) return@launch
            if (s.phase != CallPhase.OUTGOING
                && s.phase != CallPhase.INCOMING) return@launch
            preparedEndEvent = CallPreconnect.EndEvent.RING_TIMEOUT
            if (s.phase == CallPhase.OUTGOING) setError(L("call.errorNoAnswer"))
            hangup(true)
        }
    }
    private fun startSignalingWatch(wait: CallSignalingWatch.Wait) {
        signalingWatch?.cancel()
        val id = s.callId
        val startMs = SystemClock.elapsedRealtime()
        // The start time is captured before launch, so the watch counts from when it was armed.
        signalingWatch = scope.launch { watchSignaling(wait, startMs, id) }
    }
    /** Logs the audio flow every 2 s while the call is connected, not reconnecting and not held. */
    private fun startStatsLog() {
        statsLog?.cancel()
        val id = s.callId
        statsLog = scope.launch {
            val flow = CallAudioFlow()
            var last = CallAudioFlow.Verdict.FINE
            var tick = 0
            // Polls every 2 s until cancelled or the call changes; polls outside CONNECTED, while
            // reconnecting or on hold, or without stats are skipped without counting.
            while (isActive && s.callId == id) {
                delay(2_000)
                if (s.phase != CallPhase.CONNECTED) continue
                if (s.reconnecting || s.held) continue
                val stats = media.audioStats() ?: continue
                tick++
                val verdict = flow.observe(stats.sample, s.muted)
                // Log on change, and once more at the fifth sample.
                if (verdict != last || tick == 5) {
                    val sample = stats.sample
                    Log.i(
                        "TruchiCall",
                        "audio ${id.take(8)} ${verdict.label} enviados=${sample.packetsSent} " +
                            "recibidos=${sample.packetsReceived} micro_s=${sample.captureSeconds?.toInt() ?: -1} " +
                            "altavoz=${sample.samplesPlayed ?: -1L} silencio=${s.muted}",
                    )
                    // The verdict is remembered so the same verdict is not logged again.
                    last = verdict
                }
            }
        }
    }

    private fun startVideoLog() {
        videoLog?.cancel()
        val id = s.callId
        // Evaluates to 5: a heartbeat line every fifth counted poll, about every 10 s of connected
        // time.
        val everyNPolls = 5L.coerceAtLeast(1L)
        videoLog = scope.launch {
            var previous: CallVideoStats.Sample? = null
            var previousNet: CallQuality.Sample? = null
            var lastLoggedNet: CallQuality.Sample? = null
            var netSamples = 0
            var polls = 0L
            while (isActive && s.callId == id) {
                delay(2_000L)
                if (s.phase != CallPhase.CONNECTED) continue
                val m = media
                val sample = m.videoStats() ?: continue
                // videoStats may suspend, so the call is checked again before touching per-call
                // fields.
                if (s.callId != id) return@launch

                val prevTier = videoTier.tier
                // Log the H.264 level each side's description announces, only when it changes
                // and only for calls that carry video.
                val descriptions = m.descriptions
                val current = CallH264Level.announces(descriptions.first) to
                    CallH264Level.announces(descriptions.second)
                // Audio-only calls without a local track never log levels.
                if ((m.localVideo != null || s.isVideo) && current != videoLevelSeen) {
                    videoLevelSeen = current
                    Log.i("TruchiVideo", CallVideoStats.levelLine(id, current.first, current.second))
                }
                // The guard reports a cap when the sent video calls for one.
                videoGuard.observe(sample.sent, prevTier)?.let {
                    Log.i("TruchiVideo", CallVideoStats.capLine(id, it))
                }
                // The high tier is allowed only with local video, no active cap, and a negotiated
                // level that supports it.
                val cleared = m.localVideo != null && !videoGuard.capped &&
                    CallVideoTier.allowsHigh(
                        CallH264Level.negotiated(descriptions.first, descriptions.second),
                        sample.sent,
                    )
                // The tier moves only when observe reports a change; the new tier is applied to
                // media and logged if video is sent.
                if (videoTier.observe(sample.route?.let { CallVideoTier.of(it.local, it.remote) }, cleared)) {
                    m.applyVideoTier(videoTier.tier)
                    if (m.localVideo != null) {
                        Log.i("TruchiVideo", CallVideoStats.tierLine(id, prevTier, videoTier.tier, sample.route))
                    }
                }

                // The relay move advances on the same 2 s polls as the video sample.
                stepRelayMove(sample, id)

                // Session quality: remember the first and latest route and feed the summary.
                if (s.callId != id) return@launch
                sample.route?.let {
                    qualityFirstRoute = qualityFirstRoute ?: it
                    qualityRoute = it
                }
                sample.quality?.let { net ->
                    qualitySummary.add(net, CallQuality.reading(net, previousNet))
                    // The summary reads each sample against the previous one, so the first reading
                    // has no earlier sample.
                    previousNet = net
                    netSamples++
                    val duration = s.connectedAt?.let {
                        (SystemClock.elapsedRealtime() - it) / 1000.0
                    } ?: 0.0
                    if (CallQuality.logs(netSamples, duration)) {
                        val verdict = CallQuality.reading(net, lastLoggedNet)
                        Log.i("TruchiVideo", CallQuality.line(id, duration, verdict))
                        lastLoggedNet = net
                    }
                }

                // Polls that are not the fifth stop here, after relay and quality work already
                // ran.
                if (++polls % everyNPolls != 0L) continue
                // Periodic heartbeat line, with the tier filled in only for calls that carry video.
                val heartbeat = sample.copy(
                    tier = if (m.localVideo != null || s.isVideo) videoTier.tier else null,
                )
                Log.i("TruchiVideo", CallVideoStats.line(id, heartbeat, previous))
                previous = heartbeat
            }
        }
    }

    /**
     * Mira una métrica nueva y avanza el relevo a demanda: según el rol, pide
     * al otro que ponga el relevo o lo toma uno mismo, y vigila los plazos de
     * cada paso.
     */
    private suspend fun stepRelayMove(sample: CallVideoStats.Sample, id: String) {
        val reading = CallRelayFallback.Reading.of(sample)
        val now = SystemClock.elapsedRealtime()
        val onRelay = reading.route == CallVideoTier.RELAY
        // Each poll advances at most one step of the relay move.
        when (val state = relayMove) {
            RelayMove.Watching -> {
                val trigger = relayWatch.observe(reading) ?: return
                Log.i(
                    "TruchiVideo",
                    CallVideoStats.relayMoveLine(id, trigger.percent, trigger.sending),
                )
                val me = s.isCaller
                // The caller's role decides whether this side asks the peer to take the relay or
                // takes it itself.
                val step = CallRelayFallback.firstStep(me)
                when (step) {
                    CallRelayFallback.Step.ASK -> {
                        sendRelayStep(CallRelayFallback.Step.ASK)
                        Log.i(
                            "TruchiVideo",
                            CallVideoStats.relayStepLine(
                                id,
                                CallRelayFallback.Note.ASK_SENT,
                            ),
                        )
                        relayMove = RelayMove.Asking(now)
                    }
                    else -> takeRelayRole(id)
                }
            }
            is RelayMove.Asking -> {
                // With no answer to the ASK within 15 000 ms, the move is abandoned and the route
                // stays as it was.
                if (now - state.at >= 15_000L) {
                    Log.i(
                        "TruchiVideo",
                        CallVideoStats.relayNotLine(id, "el otro no contesta, se queda como estaba"),
                    )
                    relayMove = RelayMove.Done
                }
            }
            is RelayMove.Ready -> {
                // Quedé como retransmisor. Si a los 30 s no atiende nadie,
                // suelto el relevo y se queda como estaba.
                if (now - state.at < 30_000L) return
                // 30 s on relay without the peer offering means the relay role is released.
                dropRelayRole()
                Log.i(
                    "TruchiVideo",
                    CallVideoStats.relayCandidatesLine(id, relayCandidatesSinceTake),
                )
                Log.i(
                    "TruchiVideo",
                    CallVideoStats.relayNotLine(id, "el otro no contesta, se queda como estaba"),
                )
                relayMove = RelayMove.Done
            }
            RelayMove.NoRelay, RelayMove.Taking -> Unit
            is RelayMove.Pending -> {
                // From Pending the move retries an offer on each poll: Pending(0) through
                // Pending(4) each offer again, and at Pending(5) it gives up, roughly 10 s of
                // connected polls.
                if (onRelay) relayMoveDone(id, sample.route)
                else if (state.polls >= 5) {
                    Log.i(
                        "TruchiVideo",
                        CallVideoStats.relayNotLine(id, "negociación en curso"),
                    )
                    relayMove = RelayMove.Done
                } else {
                    relayMove = RelayMove.Pending(state.polls + 1)
                    offerRelayMove(id)
                }
            }
            is RelayMove.Offered -> {
                // Reaching the relay route ends the move; after 15 s without it, any local offer
                // is rolled back and the cheap rewrite switched off.
                if (onRelay) relayMoveDone(id, sample.route)
                else if (now - state.at >= 15_000L) {
                    if (media.hasLocalOffer) {
                        try {
                            media.rollback()
                        } catch (e: Throwable) {
                            // Si el rollback falla, se sigue igual y se deja como estaba.
                        }
                    }
                    Log.i(
                        "TruchiVideo",
                        CallVideoStats.relayNotLine(id, "sin relevo a los 15 s, se queda como estaba"),
                    )
                    relayCheap = false
                    relayMove = RelayMove.Done
                }
            }
            RelayMove.Done -> {
                // Si hubo relevo y volvió la ruta directa, lo anota una sola vez.
                if (relayAtSeconds != null && !relayBackLogged && reading.route == CallVideoTier.DIRECT) {
                    relayBackLogged = true
                    val routeText = "${sample.route?.local ?: "?"}/${sample.route?.remote ?: "?"}"
                    Log.i(
                        "TruchiVideo",
                        CallVideoStats.relayStepLine(
                            id,
                            CallRelayFallback.Note.BACK_TO_DIRECT,
                            routeText,
                        ),
                    )
                }
            }
        }
    }

    /** Si la fase que se espera (timbre, respuesta u oferta) sigue sin llegar. */
    fun stillWaiting(wait: CallSignalingWatch.Wait): Boolean = when (wait) {
        // RINGING waits for the callee's ringing, ANSWER for the caller's remote description,
        // OFFER for any signal from the caller.
        CallSignalingWatch.Wait.RINGING ->
            s.isCaller && s.phase == CallPhase.OUTGOING && !heardRinging
        CallSignalingWatch.Wait.ANSWER ->
            s.isCaller && s.phase == CallPhase.CONNECTING && !remoteDescriptionSet
        CallSignalingWatch.Wait.OFFER ->
            !s.isCaller && s.phase == CallPhase.CONNECTING && !heardPeerSignal
    }

    /** Toma el relevo propio: consigue servidores TURN si hace falta y fuerza
     *  la política de relevo. */
    private suspend fun takeRelayRole(callId: String) {
        // Taking makes a concurrent step see BUSY; the check after fetching drops the result if
        // the move changed.
        relayMove = RelayMove.Taking
        // Si ya tenía TURN en la llamada, se reusa; si no, se piden servidores
        // al host. Sólo valen si traen TURN activo y alguna URL "turn".
        val fresh: CallIceResponse? = if (media.hasTurn) null
        else try {
            host.iceServers()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }?.takeIf { response ->
            response.turnEnabled && response.iceServers.any { server ->
                server.urls.any { it.lowercase(Locale.ROOT).startsWith("turn") }
            }
        }
        if (s.callId != callId || relayMove != RelayMove.Taking) return
        // Sin relevo propio que ofrecer, toca irse SIN TOCAR la política.
        val hasRelay = fresh != null || media.hasTurn
        if (!hasRelay) {
            Log.i("TruchiVideo", CallVideoStats.relayNotLine(callId, "sin relevo propio"))
            relayMove = RelayMove.NoRelay
            return
        }
        // Forces relay with the current address-hiding setting, passing fresh servers when
        // fetched.
        val applied = media.setRelayPolicy(true, icePrivacy.hidesAddress, fresh)
        if (!applied) {
            Log.i("TruchiVideo", CallVideoStats.relayNotLine(callId, "no se pudo ofrecer"))
            relayMove = RelayMove.Done
        } else if (s.callId == callId) {
            relayBoost = true
            relayCandidatesSinceTake = 0
            // The detail reports whether a local relay candidate was seen before.
            val detail = CallRelayFallback.relayOnlyDetail(hasRelay, sawLocalRelayCandidate)
            Log.i("TruchiVideo", CallVideoStats.relayStepLine(callId, CallRelayFallback.Note.RELAY_ONLY, detail))
            sendRelayStep(CallRelayFallback.Step.READY)
            relayMove = RelayMove.Ready(SystemClock.elapsedRealtime())
        }
    }

    /** Saca el pedido en espera, cancela su plazo y lo borra del estado. */
    private fun takeWaiting(): Pair<CallFrame, String>? {
        // Cancels the waiting timeout first, so a taken invite is never rejected by it later.
        waitingTimeout?.cancel()
        waitingTimeout = null
        val out = waiting
        waiting = null
        _state.update {
            it.copy(
                waiting = null,
            )
        }
        return out
    }

    /** Abre la señal del marco y dice qué es: un control legible, uno
     *  falsificado ([ControlCheck.Forged]) o uno que aún no se puede abrir
     *  ([ControlCheck.NotReady]). */
    private suspend fun verify(frame: CallFrame, id: String): ControlCheck =
        when (val result = host.open(frame.signal ?: return ControlCheck.NotReady, frame.fromDeviceId, frame.conversationId)) {
            is CallOpen.Plain -> ControlCheck.of(result.bytes, id, frame.callId, frame.conversationId)
            is CallOpen.NotReady -> ControlCheck.NotReady
            is CallOpen.Forged -> ControlCheck.Forged
            else -> ControlCheck.NotReady
        }

    private fun watchForConnection() {
        connectTimeout?.cancel()
        val id = s.callId
        connectTimeout =
            scope.launch {
                // After CallTiming.CONNECT_TIMEOUT_MS a call still connecting and never connected
                // ends with a setup error.
                delay(CallTiming.CONNECT_TIMEOUT_MS)
                if (s.callId == id &&
                    s.phase == CallPhase.CONNECTING && !didConnect
                ) {
                    setError(L("call.errorSetupFailed"))
                    hangup(true)
                }
            }
    }

    private fun watchForRelayCandidates() {
        relayFallback?.cancel()
        // Nothing to watch unless relay-only is active.
        if (!relayOnlyActive) return
        val id = s.callId
        relayFallback =
            scope.launch {
                delay(CallTiming.RELAY_FALLBACK_MS)
                // Seeing any local relay candidate in time cancels the reaction.
                if (s.callId != id || sawLocalRelayCandidate) return@launch
                // A silent prepared connection is only dropped; a live call asks the privacy mode
                // whether to hang up.
                if (prepared.silent) {
                    dropPrepared(CallPreconnect.EndEvent.NO_RELAY)
                    return@launch
                }
                val reaction = icePrivacy.reaction(CallIcePrivacy.Event.NoLocalRelayCandidate)
                if (reaction is CallIcePrivacy.Reaction.HangUp) {
                    setError(reaction.reason)
                    hangup(true)
                }
            }
    }

    // Pérdida simulada leída de fake-loss.txt: un porcentaje positivo se aplica a la
    // pérdida remota; uno negativo añade paquetes perdidos a la lectura local.
    private fun withFakeLoss(r: CallRelayFallback.Reading): CallRelayFallback.Reading {
        // Any read failure, missing file or non-number leaves the reading unchanged.
        val percent = try {
            val file = File(files, "fake-loss.txt").takeIf { it.exists() }
            file?.readText()?.trim()?.toIntOrNull()
        } catch (_: Throwable) {
            null
        } ?: return r
        if (percent > 0) {
            // A positive value is a floor on remote loss: 30 gives remoteLost of at least 0.3.
            return r.copy(remoteLost = maxOf(r.remoteLost ?: 0.0, percent / 100.0))
        }
        // Values from -1 to -99 add invented losses for the local side; for -20 and 100 newly
        // received packets, 100 × 0.2 / 0.8 = 25 are added, so 25 of 125 is 20 %. The first call
        // only stores the received count.
        if (percent < 0 && percent > -100) {
            val received = r.received ?: return r
            val previousFrozen = fakeReceived ?: received
            val frozen = (received - previousFrozen).coerceAtLeast(0)
            val wantedLoss = -percent / 100.0
            fakeLost += (frozen * wantedLoss / (1.0 - wantedLoss)).toInt()
            fakeReceived = received
            return r.copy(lost = (r.lost ?: 0) + fakeLost)
        }
        return r
    }
    fun accept() {
        if (s.phase != CallPhase.INCOMING) return
        val callId = s.callId
        // An answer already noted through another path keeps its origin.
        if (answerFor != callId) noteAnswer(CallQuality.AnswerVia.APP, callId)
        noteWake(CallWakeTimeline.Step.ANSWER, callId)
        // A call whose cancel already arrived ends without a history line and without notifying.
        if (cancelLatch.isCancelled(callId)) {
            setError(L("call.errorNotActive"))
            historyReported = true
            hangup(false)
            return
        }
        // Missing permission fails the answer and notifies the caller through hangup(true).
        if (!host.micGranted()) {
            failToAnswer(L("call.errorMicDenied"))
            return
        }
        if (s.isVideo && !host.cameraGranted()) {
            failToAnswer(CAMERA_DENIED_TEXT)
            return
        }

        tones.stopRinging()
        cancelRingTimeout()
        _state.update {
            it.copy(phase = CallPhase.CONNECTING, statusText = L("call.statusConnecting"))
        }
        beginStartupMeasure()
        telecom.answer(callId)
        // The session-on mark is recorded only when this accept started the audio session.
        val hadAudioSession = audio.isActive
        audio.start(s.media == "video", telecom.has(callId))
        if (!hadAudioSession) noteStartupUnit(CallStartup.UnitChange.SESSION_ON, "llamada")
        // Cleared so the OFFER watch waits for a signal arriving after this accept.
        heardPeerSignal = false
        sendSealedControl(
            "accept",
            s.conversationId,
            callId,
            s.media,
            targetDeviceId,
        )
        // While no offer arrives, resendOwed repeats the accept silently.
        startSignalingWatch(CallSignalingWatch.Wait.OFFER)

        scope.launch {
            try {
                // Con preconexión acordada se intenta reutilizar la conexión preparada.
                if (prepared.agreed) {
                    // Waits for an early answer still running, then confirms the call was not
                    // ended meanwhile.
                    preparingJob?.join()
                    if (s.callId != callId || s.phase != CallPhase.CONNECTING) return@launch
                    val preparedAtAnswer = answerPrepared() == CallPreconnect.AtAnswer.OPEN
                    notePreparedStartup()
                    // A prepared connection that needs no offer counts as having heard the peer,
                    // so the watch stops resending.
                    if (!prepared.waitsForOffer(remoteDescriptionSet)) heardPeerSignal = true
                    // The peer already answered on a connection now rebuilt, so it is asked to
                    // restart ICE.
                    if (preparedAnswerSent && !preparedAtAnswer) {
                        sendSignal(CallSignalPayload(restartIce = true))
                    }
                    if (preparedAtAnswer) {
                        openPreparedAudio()
                        if (prepared.connectsAtAnswer) {
                            markIceConnected(PeerConnection.IceConnectionState.NEW)
                        }
                        openPreparedVideo()
                        return@launch
                    }
                }
                // The classic path: build a peer, then apply any offer that had to wait.
                preparePeerConnection()
                applyPendingRemoteOffer()
            } catch (e: CancellationException) {
                throw e
            } catch (error: Exception) {
                Log.e("TruchiCall", "no se pudo contestar: ${error.forLog()}")
                if (s.callId == callId) {
                    failToAnswer(
                        when (error) {
                            is CallIcePrivacy.NoRelayServer -> CallIcePrivacy.NO_RELAY_TEXT
                            else -> ANSWER_FAILED_TEXT
                        },
                    )
                }
            }
        }
    }

    // ---- Llamada entrante ----

    fun announce(w: CallWake) {
        val id = w.callId
        // Nothing is announced during a live call, for an id already announced or waiting, for one
        // finished or filed missed, or whose cancel came first.
        if (s.active || s.announced?.callId == id || waiting?.first?.callId == id) return
        if (id in finished || id in filedMissed) return // ya terminada en esta sesión
        if (cancelLatch.isCancelled(id)) return // su cancel llegó primero
        val name =
            host.peerName(w.fromDeviceId, w.conversationId)?.trim()?.takeIf { it.isNotEmpty() }
                ?: w.serverName.ifEmpty { L("call.contact") }
        // A new call keeps the previous call's ended notice from clearing this state.
        endedClear?.cancel() // nueva llamada: no borrar la burbuja de su antecesora
        _state.update {
            it.copy(
                ended = null,
                announced =
                    AnnouncedCall(id, w.conversationId, name, w.media == "video"),
            )
        }
        host.onActiveChanged(true)
        // The announcement registers with Telecom; applyVerifiedIncoming skips that when the
        // invite matches.
        telecom.add(id, name, true, w.media == "video")
        announceTimeout?.cancel()
        announceTimeout =
            scope.launch {
                // After 40 s without the invite the announcement is cleared and Telecom ends it as
                // missed.
                delay(40000)
                clearAnnounced(id)
            }
    }

    fun answerWhenReady(callId: String, via: CallQuality.AnswerVia) {
        noteAnswer(via, callId)
        noteWake(CallWakeTimeline.Step.ANSWER, callId)
        if (s.phase == CallPhase.INCOMING && s.callId == callId) {
            accept()
            return
        }
        // A declined announcement ignores later answers.
        s.announced?.takeIf { it.callId == callId && !it.declined }?.let {
            _state.update { state -> state.copy(announced = state.announced?.copy(answering = true)) }
        }
    }

    fun beginWakeMeasure(callId: String, zero: Long, cold: Boolean, socketBefore: Boolean) {
        // Ignores a repeat for the same call and calls already finished; a measure for another
        // call is closed as ENDED first.
        if (wakeRun?.callId == callId || callId in finished) return
        wakeRun?.let { finishWakeMeasure(it.callId, CallWakeTimeline.End.ENDED) }
        wakeRun = WakeRun(callId, zero, cold, socketBefore)
        wakeJob?.cancel()
        wakeJob = scope.launch {
            // Closes the measurement if the wake never completes.
            delay((CallWakeTimeline.GIVE_UP_SECONDS * 1000).toLong() - (System.currentTimeMillis() - zero))
            if (wakeRun?.callId == callId) {
                finishWakeMeasure(callId, CallWakeTimeline.End.TIMEOUT)
            }
        }
    }

    fun declineFromNotification(callId: String) {
        if (s.phase == CallPhase.INCOMING && s.callId == callId) {
            reject()
            return
        }
        // Only the announcement is marked declined; the invite, when verified, gets a reject from
        // handleInvite.
        if (s.announced?.callId == callId) {
            _state.update {
                it.copy(
                    announced = it.announced?.copy(declined = true),
                )
            }
            telecom.end(callId, DisconnectCause.REJECTED)
        }
    }

    fun dismissEnded() {
        endedClear?.cancel()
        _state.update { it.copy(ended = null) }
    }

    fun endCurrentAndAcceptWaiting() {
        // The waiting invite is taken before the hangup so the hangup's own promotion finds
        // nothing, with promote false as well.
        val pending = takeWaiting() ?: return
        val frame = pending.first
        hangup(notify = true, promote = false)
        // ring false: the taken call skips the ringer and goes straight to accept.
        applyVerifiedIncoming(frame, false)
        accept()
    }

    fun flipCamera() {
        if (!s.canFlipCamera) return
        val call = s.callId
        scope.launch {
            // null means the camera could not be switched.
            val front = media.switchCamera()
            if (s.callId != call) return@launch
            if (front == null) {
                setError(L("call.errorFlipCamera"))
                return@launch
            }
            _state.update { it.copy(frontCamera = front) }
            _video.update { it.copy(mirrorLocal = front) }
        }
    }

    val eglContext: EglBase.Context get() = media.egl.eglBaseContext

    /**
     * True while something is announced, while a callee rings, or while a callee connects before
     * any signal from the caller.
     */
    val wakingForRelay: Boolean
        get() = s.announced != null ||
            (!s.isCaller && (s.phase == CallPhase.INCOMING ||
                (s.phase == CallPhase.CONNECTING && !heardPeerSignal)))

    fun handleFrame(frame: CallFrame) {
        // Unknown actions are dropped; each frame gets its own coroutine, so frames can interleave
        // at suspension points.
        val action = CallAction.parse(frame.action) ?: return
        when (action) {
            CallAction.INVITE -> scope.launch { handleInvite(frame) }
            else -> scope.launch { handleRemote(frame) }
        }
    }

    fun hangup(notify: Boolean, promote: Boolean = true) {
        // The outcome is read before anything changes, since the reset clears the phase.
        val outcome = historyOutcomeForHangup()
        if (endCause == DisconnectCause.LOCAL) {
            // Left LOCAL, the cause becomes MISSED when hanging up a ringing call, REMOTE when the
            // peer ended it, otherwise stays LOCAL.
            endCause = when {
                s.phase == CallPhase.INCOMING -> DisconnectCause.MISSED
                !notify -> DisconnectCause.REMOTE
                else -> DisconnectCause.LOCAL
            }
        }
        // The peer is told only when notify is set and a call is live.
        if (notify && s.active && s.callId.isNotEmpty()) {
            sendSealedControl(
                kind = "hangup",
                conversationId = s.conversationId,
                callId = s.callId,
                mediaKind = s.media,
                deviceId = targetDeviceId,
            )
        }
        if (outcome != null) emitHistory(outcome)
        resetLocal()
        // A waiting invite, if any, starts ringing once this call is gone.
        if (promote) promoteWaiting()
    }

    /** Records the peer's wake hello in the running wake measurement. */
    fun noteWakeHello() {
        noteWake(null) { marks, at -> marks.mark(CallWakeTimeline.Step.HELLO, at) }
    }

    /** Records a socket connection attempt in the running wake measurement. */
    fun noteWakeSocketAttempt() {
        noteWake(null) { marks, at -> marks.noteAttempt(at) }
    }

    fun reject() {
        if (s.phase != CallPhase.INCOMING) return
        // Recorded so the prepared connection's close log names a local reject.
        preparedEndEvent = CallPreconnect.EndEvent.REJECT_LOCAL
        tones.stopRinging()
        sendSealedControl(
            kind = "reject",
            conversationId = s.conversationId,
            callId = s.callId,
            mediaKind = s.media,
            deviceId = targetDeviceId,
        )
        emitHistory(CallOutcome.REJECTED)
        // Set before reset, so Telecom ends the call as rejected rather than through hangup's
        // choice.
        endCause = DisconnectCause.REJECTED
        resetLocal()
    }

    /**
     * Rejects an invite from a blocked contact while no call is active,
     * but only once the invite has been verified.
     */
    fun rejectBlocked(frame: CallFrame) {
        // Only invites arriving with no live call are answered; the reject is sent after
        // verification.
        if (frame.action == "invite" && !s.active) {
            scope.launch {
                if (verify(frame, "invite") is ControlCheck.Verified) {
                    sendSealedControl(
                        kind = "reject",
                        conversationId = frame.conversationId,
                        callId = frame.callId,
                        mediaKind = frame.media,
                        deviceId = frame.fromDeviceId,
                    )
                }
            }
        }
    }

    /**
     * Declines only the waiting invite as busy, leaving the live call untouched.
     */
    fun rejectWaiting() {
        val pending = takeWaiting() ?: return
        val frame = pending.first
        sendSealedControl(
            kind = "reject",
            conversationId = frame.conversationId,
            callId = frame.callId,
            mediaKind = frame.media,
            deviceId = frame.fromDeviceId,
            silent = true,
            reason = "busy",
        )
        // The waiting invite is filed as rejected, not missed.
        host.onHistory(frame.conversationId, frame.callId, frame.media, CallOutcome.REJECTED, false, null, System.currentTimeMillis())
    }

    fun relayDidSayHello() {
        // A caller still waiting for the answer resends its local offer when the relay says hello:
        // while CONNECTING, or while dialing when the prepared connection is silent.
        if (
            s.isCaller &&
            (s.phase == CallPhase.CONNECTING ||
                (s.phase == CallPhase.OUTGOING && prepared!!.silent)) &&
            !remoteDescriptionSet
        ) {
            resendLocalOffer()
        }
        val replay = replayable ?: return
        val action = replay.first
        val callId = replay.second
        if (callId != s.callId) return
        if (callId.isEmpty()) return
        // A stored control is replayed only while its phase still fits, otherwise it is forgotten.
        val can =
            (action == "invite" &&
                s.isCaller &&
                s.phase == CallPhase.OUTGOING) ||
                (action == "ringing" &&
                    s.phase == CallPhase.INCOMING) ||
                (action == "accept" &&
                    s.phase == CallPhase.CONNECTING)
        if (!can) {
            replayable = null
            return
        }
        sendSealedControl(
            kind = action,
            conversationId = s.conversationId,
            callId = callId,
            mediaKind = s.media,
            deviceId = targetDeviceId,
            silent = true,
        )
    }

    fun resumeFromHold() {
        if (!s.held) return
        val call = s.callId
        // Telecom reports whether resuming worked; resumeFromHoldDone applies it only to the same
        // call.
        telecom.resume(call) {
            resumeFromHoldDone(call, it)
        }
    }

    fun selectRoute(route: AudioRoute) {
        audio.select(route)
    }

    fun setMinimized(value: Boolean) {
        _state.update { it.copy(minimized = value) }
    }

    fun setVisible(value: Boolean) {
        if (visible == value) return
        visible = value
        // The camera is adjusted only when a local track exists.
        if (media.localVideo != null) {
            scope.launch { media.applyCamera(s.videoEnabled, value) }
        }
    }

    // ---- caller: start ---------------------------------------------------

    fun startOutgoing(conversationId: String, deviceId: String, peerName: String, video: Boolean) {
        // Ignored during a live call or without a target device.
        if (s.active || deviceId.isEmpty()) return
        endedClear?.cancel()
        targetDeviceId = deviceId
        historyReported = false

        didConnect = false
        val callId = CallRules.newCallId()
        val kind = if (video) "video" else "audio"
        _state.value = CallState(
            phase = CallPhase.OUTGOING, callId = callId, conversationId = conversationId, peerDeviceId = deviceId,
            peerName = peerName, media = kind,
            isCaller = true, statusText = if (video) L("call.statusVideoCalling") else L("call.statusCalling"),
            videoEnabled = video,
        )
        host.onActiveChanged(true)
        telecom.add(callId, peerName, false, video)
        // Audio starts before permissions are checked, so the failure branches below rely on
        // resetLocal to stop it.
        audio.start(video, telecom.has(callId))
        startRingTimeout()

        scope.launch {
            if (!host.micGranted()) {
                setError(L("call.errorMicDenied"))
                resetLocal(); return@launch
            }
            if (video && !host.cameraGranted()) {
                setError(CAMERA_DENIED_TEXT)
                resetLocal(); return@launch
            }
            // Offline → fail fast instead of ringing forever.
            val alive = host.relayAlive()
            if (s.callId != callId || s.phase != CallPhase.OUTGOING) return@launch
            if (!alive) {
                setError(L("call.errorOffline"))
                _state.update { it.copy(statusText = L("call.statusOffline")) }
                host.onRelayUnreachable()
                emitHistory(CallOutcome.FAILED)
                // The reset clears the error: the ended-call notice tells why instead.
                resetLocal(L("call.errorOffline")); return@launch
            }
            prepared = CallPreconnect.Prepared()
            // Remember the preconnect announced for this call, if any.
            preconnectSent = CallPreconnect.announce(true, video, true)?.let { probe -> callId to probe }
            sendSealedControl("invite", conversationId, callId, kind, deviceId)
            // While no ringing arrives, the RINGING watch has nothing to resend.
            startSignalingWatch(CallSignalingWatch.Wait.RINGING)
        }
    }

    // Marks the invite as stale: latches the cancel, drops any queued copy and
    // ends the call if that invite is still ringing or connecting.
    fun suppressStaleInvite(callId: String) {
        if (callId.isBlank()) return
        cancelLatch.noteCancelled(callId)
        coalescer.clear(callId)
        // Marked as filed so a later invite copy is not filed as missed again.
        filedMissed.add(callId)
        clearAnnounced(callId)
        if (waiting?.first?.callId == callId) takeWaiting()
        // If that invite is currently ringing or connecting, end it without filing history.
        if (s.callId == callId && (s.phase == CallPhase.INCOMING || s.phase == CallPhase.CONNECTING)) {
            if (s.phase == CallPhase.CONNECTING) setError(L("call.errorNotActive"))
            historyReported = true
            preparedEndEvent = CallPreconnect.EndEvent.RELAY_MISSED
            hangup(false)
        }
    }

    fun toggleMute() {
        val m = !s.muted
        _state.update { it.copy(muted = m) }
        // State changes first, then the media track follows the new value.
        media.setMuted(m)
    }

    fun toggleSpeaker() {
        val route = s.audio
        // From SPEAKER the first Bluetooth or wired route in the available list wins, else the
        // earpiece; from any other route it goes to SPEAKER.
        val next = if (route.current == AudioRoute.SPEAKER)
            route.available.firstOrNull { it == AudioRoute.BLUETOOTH || it == AudioRoute.WIRED }
                ?: AudioRoute.EARPIECE
        else AudioRoute.SPEAKER
        audio.select(next)
    }

    // ---- mid-call video ----------------------------------------------------

    fun toggleVideo() {
        val phase = s.phase
        // Video toggles only while dialing, connecting or connected.
        if (phase != CallPhase.OUTGOING && phase != CallPhase.CONNECTING && phase != CallPhase.CONNECTED) return
        val id = s.callId

        if (s.videoEnabled) {
            // Disable: stop sending camera video.
            _state.update { it.copy(videoEnabled = false) }
            scope.launch { media.applyCamera(false, visible) }
            return
        }

        if (!host.cameraGranted()) {
            setError(CAMERA_DENIED_TEXT); return
        }
        // Optimistic feedback, then grab the camera + (first time) renegotiate.
        _state.update { it.copy(media = "video", videoEnabled = true) }
        speakerForVideo()
        scope.launch {
            // Wait for any in-flight preparation to finish.
            preparing.lock()
            preparing.unlock()
            if (s.callId != id || media.peer == null) return@launch
            try {
                negotiating.withLock {
                    if (media.localVideo == null) {
                        // The first enable adds a track; a hidden UI keeps the camera paused.
                        if (!media.addVideo()) {
                            setError(L("call.errorVideoFailed"))
                            _state.update { it.copy(videoEnabled = false) }
                        } else {
                            if (!visible) media.applyCamera(true, false)
                            // Local video exists now: publish it.
                            publishLocalVideo()
                        }
                    } else {
                        // Video track already exists: re-apply the camera and publish.
                        val front = s.videoEnabled
                        media.applyCamera(front, visible)
                        publishLocalVideo()
                    }
                }
                // Send a renegotiation offer if one is needed.
                offerVideoIfNeeded()
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                if (s.callId == id) {
                    setError(L("call.errorVideoFailed"))
                }
            }
        }
    }

    /** The peer's name as this install knows it, or a plain "contact". */
    private fun displayName(frame: CallFrame): String =
        host.peerName(frame.fromDeviceId, frame.conversationId)?.trim()?.takeIf { it.isNotEmpty() }
            ?: L("call.contact")

    /**
     * Marks a step at the wall-clock offset if the running measure is for this call.
     */
    private fun noteWake(step: CallWakeTimeline.Step, callId: String) {
        noteWake(callId) { marks, at -> marks.mark(step, at) }
    }

    /** Runs [mark] on the running wake measure (of [callId], when given), at ms since its zero. */
    private fun noteWake(callId: String?, mark: (CallWakeTimeline.Marks, Long) -> Unit) {
        val run = wakeRun ?: return
        if (callId != null && run.callId != callId) return
        // The offset uses the wall clock, matching the zero given to beginWakeMeasure.
        mark(run.marks, System.currentTimeMillis() - run.zero)
    }

    fun hangup() {
        // Ends the call and notifies the peer.
        hangup(true)
    }
}
