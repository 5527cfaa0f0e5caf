package com.vellabex.app.call

import android.util.Log
import com.vellabex.core.call.CallIceRestarts
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallStartup
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallSignalPayload
import com.vellabex.core.relay.CallFrame
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.SessionDescription

class CallController(private val host: CallHost, recorder: CallRecorder? = null) {
    private val scope: CoroutineScope = host.scope()

    private val preparing = Mutex()

    /** Serializa la creación de ofertas. */
    private val negotiating = Mutex()

    private val iceRestarts = CallIceRestarts()

    private var icePrivacy: CallIcePrivacy? = null

    private var sawLocalRelayCandidate = false

    /** Conexión preparada de antemano mientras suena la llamada saliente. */
    private var prepared = CallPreconnect.Prepared()

    /** Estado del paso de la llamada al relevo. */
    private var relayMove: RelayMove = RelayMove.Pending(0)

    /** Si el otro extremo interrumpió la llamada. */
    private var remoteInterrupt = false

    /** Estado expuesto a la UI; se publica solo cuando cambia. */
    private val _state = MutableStateFlow(CallState())
    val media = CallMedia(
        getContext = host::getContext,
        getPreferredCall = host::preferredCall,
        getCalling = host::calling,
        getPlayer = { host.player },
        getRemoteVideoKey = host::remoteVideoKey,
    )

    private val _video = MutableStateFlow(CallVideo())
    /** Video WebRTC publicado al renderizador. */
    val video: StateFlow<CallVideo> = _video
    /** Si la llamada está cubriendo la pantalla. */
    private var visible = false
    /** Destino estable de la negociación en curso. */
    private var targetDeviceId: String? = null

    /** La conexión anticipada no está disponible. */
    class PreconnectUnavailable : Exception("preconnect")

    /** Crea la sesión nativa al iniciar la llamada saliente. */
    private suspend fun preparePeerConnection(early: Boolean = false) {
        preparing.withLock {
            // Runs under the lock, so concurrent callers cannot open two sessions; later callers
            // return once a peer exists.
            if (media.peer != null) return
            val callId = s.callId
            if (!early) watchForConnection()
            val iceServers = host.iceServers()
            // Fetching the ICE servers suspends, so the call may have ended or been replaced
            // meanwhile; cancelling here keeps a stale call from opening media.
            if (s.callId != callId || !s.active) {
                throw CancellationException("la llamada terminó")
            }
            val privacy = try {
                CallIcePrivacy.start(
                    forceRelay = host.relayOnly() || early,
                    turnEnabled = iceServers?.turnEnabled == true,
                    iceUrls = iceServers?.iceServers?.flatMap { it.urls } ?: emptyList(),
                )
            } catch (_: CallIcePrivacy.NoRelayServer) {
                // An early preparation failure only abandons the preconnect; outside it, the
                // missing relay ends the call with a visible error.
                if (early) throw PreconnectUnavailable()
                setError(CallIcePrivacy.NO_RELAY_TEXT)
                hangup(true)
                throw CancellationException("sin relevo para ocultar la IP")
            }
            icePrivacy = privacy
            // Checked after the privacy state is stored, so a refused early offer still leaves the
            // ICE privacy from this attempt.
            if (early && !prepared.acceptsEarlyOffer) {
                throw PreconnectUnavailable()
            }
            // Relay-candidate tracking and ICE restart counts start fresh for each new session.
            sawLocalRelayCandidate = false
            iceRestarts.reset()
            media.open(
                iceServers = iceServers,
                relayOnlyActive,
                s.muted,
                s.isVideo,
                // En la preparación anticipada la cámara no se enciende.
                s.videoEnabled && !early,
                callId,
                deferRouting = early,
            )
            // Opening media can also outlast the call; the just-opened session is closed so it is
            // not left behind for a different call ID.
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
            watchForRelayCandidates()
            // Aquí empieza la conexión ICE.
            markStartup(CallStartup.Step.CONNECTION)
            startStatsLog()
            startVideoLog()
        }
    }

    private var preparingJob: Job? = null

    /** Prepara la conexión y, si procede, envía la oferta mientras suena la llamada saliente. */
    private fun prepareWhileRinging() {
        // Only the caller, still in the outgoing phase, with no session and no earlier launch,
        // prepares early.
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
                // The offer is sent only when the prepared connection is silent; otherwise the
                // session stays prepared with no offer.
                if (!prepared.silent) return@launch
                // Shares the offer lock so this offer cannot interleave with other negotiations.
                negotiating.withLock {
                    val desc = media.createOffer(restartIce = false, video = s.isVideo)
                    // Creating the offer suspends; it is sent only if the same call is still
                    // current.
                    if (s.callId == callId) {
                        sendSignal(CallSignalPayload(type = "offer", sdp = desc.description))
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Failures from a call that has since been replaced are ignored.
                if (s.callId == callId) {
                    dropPrepared(CallPreconnect.EndEvent.ICE_FAILED, early = e is PreconnectUnavailable)
                }
            }
        }
    }

    private fun promoteWaiting() {
        val (frame, _) = takeWaiting() ?: return
        applyVerifiedIncoming(frame, true)
    }

    /** Publica el video local en el estado de video y en el de la llamada. */
    private fun publishLocalVideo() {
        val local = media.localVideo
        _video.update { it.copy(local = local, frontCamera = media.usesFrontCamera) }
        _state.update {
            it.copy(
                videoActive = local != null,
                usingFrontCamera = media.usesFrontCamera,
                canSwitchCamera = local != null && it.videoEnabled && media.hasBothCameras,
            )
        }
    }

    /** Texto de estado cuando la llamada está en espera o interrumpida. */
    private fun quietStatus(): String = when {
        // Hold takes precedence over a remote interruption; with neither, the text is empty.
        s.held -> HELD_TEXT
        remoteInterrupt -> REMOTE_INTERRUPT_TEXT
        else -> ""
    }

    /** Rechaza la llamada entrante con el motivo "busy". */
    private fun rejectBusy(incoming: CallFrame) {
        sendSealedControl(
            type = "reject",
            conversationId = incoming.conversationId,
            callId = incoming.callId,
            media = incoming.media,
            targetDeviceId = incoming.fromDeviceId,
            deliverNow = true,
            reason = "busy",
        )
    }

    /** Registra el paso al relevo como hecho. */
    private fun relayMoveDone(callId: String, route: CallVideoStats.Route) {
        Log.i("TruchiVideo", CallVideoStats.relayDoneLine(callId, route))
        sendRelayStep(CallRelayFallback.Step.DONE)
        noteRelayReached()
        relayMove = RelayMove.Done
    }

    /** Devuelve a pendiente un paso al relevo ya ofrecido. */
    private fun relayMoveYielded() {
        // Only an offered move goes back to pending; done or pending stays as it is.
        relayMove = if (relayMove is RelayMove.Offered) RelayMove.Pending(0) else relayMove
    }

    /** Reenvía la descripción local si es una oferta. */
    private fun resendLocalOffer() {
        // Nothing is resent unless the current local description is an offer.
        media.peer?.localDescription?.takeIf { it.type == SessionDescription.Type.OFFER }?.let {
            sendSignal(CallSignalPayload(type = "offer", sdp = it.description))
        }
    }

    /** Reemite la señal propia que aún se debe. */
    internal fun resendOwed(owed: CallSignalingWatch.Wait) {
        when (owed) {
            // Nothing is owed for ringing.
            CallSignalingWatch.Wait.RINGING -> Unit
            CallSignalingWatch.Wait.ANSWER -> resendLocalOffer()
            // An owed offer means this side is waiting on the caller, so the accept is sent again
            // to the negotiation target.
            CallSignalingWatch.Wait.OFFER -> sendSealedControl(
                type = "accept",
                conversationId = s.conversationId,
                callId = s.callId,
                media = s.media,
                targetDeviceId = targetDeviceId,
                deliverNow = true,
            )
        }
    }
}
