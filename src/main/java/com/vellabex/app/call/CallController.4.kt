package com.vellabex.app.call

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallStartup
import com.vellabex.core.protocol.CallAction
import com.vellabex.core.protocol.CallCancelLatch
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.core.protocol.CallReject
import com.vellabex.core.protocol.CallSignalPayload
import com.vellabex.core.protocol.ControlCheck
import com.vellabex.core.relay.CallFrame
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.PeerConnection

class CallController {
    internal val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state.asStateFlow()
    internal val media = CallMedia()
    private val negotiating = Mutex()
    private var targetDeviceId: String? = null
    private val cancelLatch = CallCancelLatch()
    // true al recibir el ringing del callee.
    private var heardRinging = false
    private var preparedEndEvent: CallPreconnect.EndEvent? = null
    private var prepared = CallPreconnect.Prepared()
    private var preconnectSent: Pair<String, Int>? = null
    private val tones = CallTones()
    private val video: StateFlow<Boolean> = MutableStateFlow(false)
    private var preparingJob: Job? = null
    private var waiting: Pair<CallFrame, String>? = null

    // Procesa un frame remoto de llamada: lo verifica y avanza la llamada
    // según su acción (reject, hangup, ringing, accept, señalización).
    private suspend fun handleRemote(frame: CallFrame) {
        if (waiting?.first?.callId == frame.callId) {
            handleRemoteForWaiting(frame)
            return
        }
        val active = frame.callId == s.callId
        // Con una llamada en curso se ignoran los frames de otra llamada,
        // salvo en IDLE u OUTGOING.
        if (!active && s.phase != CallPhase.IDLE && s.phase != CallPhase.OUTGOING) return
        when (CallAction.parse(frame.action)) {
            CallAction.CALL -> {
                if (s.phase == CallPhase.OUTGOING && active && frame.fromDeviceId != targetDeviceId) {
                    setError(L("call.errorPeerOffline"))
                    _state.update { it.copy(status = L("call.statusUnavailable")) }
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
                    it.copy(status = if (it.isVideo) L("call.statusRingingVideo") else L("call.statusRinging"))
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
                val reject = verify(frame, "reject") as? ControlCheck.Verified ?: return
                val payload = reject.payload ?: return
                if (frame.callId != s.callId) return
                preparedEndEvent = if (payload.rejectCode == "busy") {
                    CallPreconnect.EndEvent.REJECT_REMOTE_BUSY
                } else {
                    CallPreconnect.EndEvent.REJECT_REMOTE
                }
                val meaning = CallReject.meaning(payload.rejectCode, payload.reason)
                setError(meaning.errorText)
                meaning.statusText?.let { text -> _state.update { it.copy(status = text) } }
                emitHistory(meaning.outcome)
                hangup(false)
            }
            CallAction.HANGUP -> {
                when (verify(frame, "hangup")) {
                    is ControlCheck.Verified -> Unit
                    ControlCheck.Forged -> return
                    is ControlCheck.Expired -> Unit
                    // La firma no se pudo comprobar todavía; el cuelgue se
                    // acepta igual para la llamada en curso.
                    ControlCheck.NotReady -> {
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
                _state.update { it.copy(phase = CallPhase.CONNECTING, status = L("call.statusConnecting")) }
                // Se espera a que termine la preparación en curso.
                preparingJob?.join()

                connect(callId)
            }
            CallAction.OFFER, CallAction.ANSWER -> {
                if (!s.active || !active) return
                applyRemoteSignal(frame)
            }
            else -> Unit
        }
    }

    private suspend fun connect(callId: String?) {
        if (s.callId != callId || s.phase != CallPhase.CONNECTING) return
        val decision = answerPrepared()
        beginStartupMeasure()
        notePreparedStartup()
        try {
            when (decision) {
                CallPreconnect.AtAnswer.OPEN, CallPreconnect.AtAnswer.OFFER -> {
                    openPreparedAudio()
                    if (decision == CallPreconnect.AtAnswer.OFFER) {
                        resendLocalOffer()
                        startSignalingWatch(CallSignalingWatch.Wait.ANSWER)
                    } else if (prepared.connectsAtAnswer) {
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
                val offer = media.createOffer(false, isVideo)
                // La llamada pudo terminar mientras se creaba la oferta.
                if (s.callId != callId) return
                sendSignal(CallSignalPayload(description = offer.description, kind = "offer"))
                markStartup(CallStartup.Step.OFFER)
            }
            startSignalingWatch(CallSignalingWatch.Wait.ANSWER)
        } catch (e: CancellationException) {
            // La cancelación no es un fallo: se propaga.
            throw e
        } catch (e: Exception) {
            if (s.callId != callId) return
            Log.e("TruchiCall", "no se pudo conectar: ${e.forLog()}")
            setError(
                when (e) {
                    is CallIcePrivacy.NoRelayServer -> CallIcePrivacy.NO_RELAY_TEXT
                    else -> CONNECT_FAILED_TEXT
                },
            )
            hangup(true)
        }
    }

}
