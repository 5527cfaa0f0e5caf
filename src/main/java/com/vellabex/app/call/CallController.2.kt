package com.vellabex.app.call

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.call.CallIceRestarts
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallStartup
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.protocol.CallRules
import com.vellabex.core.protocol.CallSignalPayload
import com.vellabex.core.relay.CallFrame
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.SessionDescription

class CallController(
    private val host: CallHost,
    private val media: CallMedia,
) {
    /**
     * SupervisorJob keeps one failed child, such as a glare yield or an early answer, from
     * cancelling the other jobs in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val iceRestarts = CallIceRestarts()

    private lateinit var targetDeviceId: String

    private var glareYield: Job? = null

    private var heardPeerSignal = false

    private var pendingRemoteOffer: CallFrame? = null

    private var preparingJob: Job? = null

    /**
     * Each entry is candidate, sdpMid and m-line index. Entries stay buffered until a remote
     * description is set, then they are flushed and cleared.
     */
    private val pendingCandidates = mutableListOf<Triple<String, String?, Int>>()

    private var remoteDescriptionSet = false

    private var relayMove: RelayMove? = null

    private lateinit var prepared: CallPreconnect.Prepared

    private suspend fun applyRemoteSignal(from: CallFrame) {
        // Guarda de staleness: todo el apply corre bajo el callId con el que entró la señal.
        val owner = s.callId
        val sealed = from.signal ?: return
        // An empty sender id falls back to the call's target device when opening the signal.
        val open = host.open(sealed, from.fromDeviceId.ifEmpty { targetDeviceId }, s.conversationId)
        val bytes = (open as? CallOpen.Plain)?.bytes
        // Any open result other than plain bytes drops the signal without logging.
        if (bytes == null) return
        val payload = CallSignalPayload.decode(bytes) ?: return
        // Toda señal que abra pasa por el mismo predicado antes de contar como señal del otro.
        if (owner != s.callId ||
            !CallRules.acceptsSignal(payload, s.callId, s.conversationId)
        ) {
            return
        }
        // This flag is set only after the signal passed both the staleness check and the
        // acceptance rule.
        heardPeerSignal = true
        noteWake(CallWakeTimeline.Step.OFFER, s.callId)
        // Cualquier señal que abra con localInterrupt aplica el flag.
        payload.localInterrupt?.let { applyRemoteInterrupt(it) }
        try {
            if (payload.restartIce == true) {
                // Solo el caller ejecuta el ICE-restart pedido por el otro, y solo si no tiene
                // una oferta local en curso.
                if (s.isCaller && !media.hasLocalOffer) {
                    iceRestarts.peerAsked()
                    restartIce()
                }
                return
            }
            // Mudanza al relé pedida por el otro.
            val step = CallRelayFallback.Step.of(payload.relayMove)
            if (step != null) { peerRelayStep(step); return }
            val sdp = payload.sdp
            val sdpType = payload.sdpType
            // Offer temprana mientras la llamada entrante suena: se responde en paralelo, sin
            // esperar a que se atienda.
            if (sdp != null && s.phase == CallPhase.INCOMING) {
                if (!s.isCaller && sdpType == "offer" && prepared.acceptsEarlyOffer && media.peer == null && preparingJob == null) {
                    preparingJob = scope.launch { answerOfferWhileRinging(sdp, owner) }
                    // Joining makes this apply wait for the early answer. preparingJob is not
                    // reset here, so a second early offer is ignored.
                    preparingJob?.join()
                }
                return
            }
            if (sdp == null || sdpType == null) {
                payload.candidate?.let {
                    // A missing m-line index is treated as 0.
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
                    // Only the latest colliding offer gets a pending yield.
                    glareYield?.cancel()
                    glareYield = scope.launch {
                        delay(3000)
                        // After the wait, skip the rollback if the call changed, the peer is gone,
                        // or the local offer was already answered.
                        if (s.callId != owner || media.peer == null || !media.hasLocalOffer) return@launch
                        media.rollback()
                        relayMoveYielded()
                        // After the rollback hasLocalOffer is false, so reapplying does not enter
                        // the glare branch again.
                        applyRemoteSignal(from)
                    }
                    return
                }
                media.rollback()
                relayMoveYielded()
            }
            // Llegó la respuesta: ya no hace falta ceder.
            if (type == SessionDescription.Type.ANSWER) {
                glareYield?.cancel()
            }
            media.setRemote(type, sdp)
            // This is set only after setRemote succeeds. If setRemote throws, candidates stay
            // buffered.
            remoteDescriptionSet = true
            markStartup(if (type == SessionDescription.Type.ANSWER) CallStartup.Step.ANSWER else CallStartup.Step.OFFER)
            if (type == SessionDescription.Type.ANSWER) (relayMove as? RelayMove.Offered)?.let { Log.i("TruchiVideo", CallVideoStats.relayStepLine(owner, CallRelayFallback.Note.ANSWER_RECEIVED)) }
            // Candidates que llegaron antes, ahora que hay remote description.
            for ((cand, mid, mline) in pendingCandidates) media.addCandidate(cand, mid, mline)
            pendingCandidates.clear()
            if ("m=video" in sdp && !s.isVideo) becameVideo()
            if (type == SessionDescription.Type.OFFER) {
                val answer = media.createAnswer()
                // createAnswer suspends, so the answer is dropped if the call changed meanwhile.
                if (owner != s.callId) return
                sendSignal(CallSignalPayload(sdp = answer.description, sdpType = "answer"))
                markStartup(CallStartup.Step.ANSWER)
                (relayMove as? RelayMove.Ready)?.let { Log.i("TruchiVideo", CallVideoStats.relayStepLine(owner, CallRelayFallback.Note.OFFER_ANSWERED)) }
            }
            offerVideoIfNeeded()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Una señal que no se pudo aplicar no corta la llamada; se loguea si sigue siendo la misma.
            if (s.callId == owner) {
                Log.w("TruchiCall", "señal del otro no aplicada: " + e.forLog())
            }
        }
    }

}
