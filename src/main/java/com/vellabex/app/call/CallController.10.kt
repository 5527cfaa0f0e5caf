package com.vellabex.app.call

import android.os.SystemClock
import android.util.Log
import com.vellabex.core.api.CallIceResponse
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.media.CallVideoTier
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.ControlCheck
import com.vellabex.core.relay.CallFrame
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The live call.
 */
class CallController(private val host: CallHost, private val media: CallMedia) {

    private val _state = MutableStateFlow(CallState())

    private var waitingTimeout: Job? = null
    private var waiting: Pair<CallSignalingWatch, Job>? = null

    private var heardPeerSignal = false
    private var heardRinging = false
    private var remoteDescriptionSet = false

    private lateinit var icePrivacy: CallIcePrivacy

    private var relayBoost = false
    private var relayCheap = false

    /** Estado del relevo-si-lo-pide-cualquiera de esta llamada. */
    private var relayWatch = CallRelayFallback.Watch()
    private var relayMove: RelayMove = RelayMove.Watching

    private var relayAtSeconds: Int? = null
    private var relayBackLogged = false

    /** Candidatos relay contados desde que se tomó el relevo propio. */
    private var relayCandidatesSinceTake = 0

    /** Si ya apareció algún candidato relay local. */
    private var sawLocalRelayCandidate = false

    /**
     * Mira una métrica nueva y avanza el relevo a demanda: según el rol, pide
     * al otro que ponga el relevo o lo toma uno mismo, y vigila los plazos de
     * cada paso.
     */
    private suspend fun stepRelayMove(sample: CallVideoStats.Sample, id: String) {
        val reading = CallRelayFallback.Reading.of(sample)
        // Monotonic clock, so changing the wall clock cannot stretch or cut the 15 s and 30 s
        // windows.
        val now = SystemClock.elapsedRealtime()
        val onRelay = reading.route == CallVideoTier.RELAY
        when (val state = relayMove) {
            RelayMove.Watching -> {
                val trigger = relayWatch.observe(reading) ?: return
                Log.i(
                    "TruchiVideo",
                    CallVideoStats.relayMoveLine(id, trigger.percent, trigger.sending),
                )
                val me = s.isCaller
                // The role decides whether this side asks the peer or takes the relay itself.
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
                // Checked only when a sample arrives, so the 15 s limit ends at the first sample
                // after it, not exactly at 15 s.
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
            // Taking is handled inside takeRelayRole, and NoRelay is final, so samples change
            // nothing here.
            RelayMove.NoRelay, RelayMove.Taking -> Unit
            is RelayMove.Pending -> {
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
                if (onRelay) relayMoveDone(id, sample.route)
                else if (now - state.at >= 15_000L) {
                    // Only a pending local offer is rolled back. The move ends as Done even if the
                    // rollback throws.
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
        // The caller waits first for ringing, then for the answer, and the callee waits for the
        // offer. Once the phase has moved on, this is false, so a late timeout does nothing.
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
        // Set before the first suspension so samples arriving meanwhile fall into the no-op
        // branch, and so the check after the fetch can notice a change.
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
        // host.iceServers() suspends, so the call may have ended or the move changed meanwhile. If
        // so, the result is dropped and nothing is touched.
        if (s.callId != callId || relayMove != RelayMove.Taking) return
        // Sin relevo propio que ofrecer, toca irse SIN TOCAR la política.
        val hasRelay = fresh != null || media.hasTurn
        if (!hasRelay) {
            Log.i("TruchiVideo", CallVideoStats.relayNotLine(callId, "sin relevo propio"))
            relayMove = RelayMove.NoRelay
            return
        }
        val applied = media.setRelayPolicy(true, icePrivacy.hidesAddress, fresh)
        if (!applied) {
            Log.i("TruchiVideo", CallVideoStats.relayNotLine(callId, "no se pudo ofrecer"))
            relayMove = RelayMove.Done
        } else if (s.callId == callId) {
            relayBoost = true
            // Reset so the count logged at the 30 s give-up covers only candidates since this
            // take.
            relayCandidatesSinceTake = 0
            val detail = CallRelayFallback.relayOnlyDetail(hasRelay, sawLocalRelayCandidate)
            Log.i("TruchiVideo", CallVideoStats.relayStepLine(callId, CallRelayFallback.Note.RELAY_ONLY, detail))
            sendRelayStep(CallRelayFallback.Step.READY)
            // Starts the 30 s window that the Ready branch checks.
            relayMove = RelayMove.Ready(SystemClock.elapsedRealtime())
        }
    }

    /** Saca el pedido en espera, cancela su plazo y lo borra del estado. */
    private fun takeWaiting(): Pair<CallSignalingWatch, Job>? {
        // The timer is cancelled before the wait is cleared so it cannot fire for a wait that is
        // gone. The returned pair's Job is not cancelled here.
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
            CallOpen.NotReady -> ControlCheck.NotReady
            CallOpen.Forged -> ControlCheck.Forged
        }
}
