package com.vellabex.app.call

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallQuality
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallStartup
import com.vellabex.core.protocol.CallCancelLatch
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallSignalPayload
import com.vellabex.core.protocol.CallWake
import com.vellabex.core.relay.CallFrame
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection

class CallController(
    private val scope: CoroutineScope,
    private val host: CallHost,
    private val tones: CallTones,
    private val telecom: CallTelecom,
    private val audio: CallAudio,
    private val cancelLatch: CallCancelLatch,
    private var icePrivacy: CallIcePrivacy,
    private val files: File,
    private var targetDeviceId: String? = null,
) {
    private var prepared = CallPreconnect.Prepared.none()
    private val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state.asStateFlow()
    private var preparingJob: Job? = null

    private var relayFallback: Job? = null

    private var historyReported = false

    private var didConnect = false

    private var preparedAnswerSent = false

    private var remoteDescriptionSet = false

    private var answerFor: String? = null

    private var sawLocalRelayCandidate = false

    private var waiting: Pair<CallFrame, *>? = null

    private val filedMissed: MutableSet<String> = mutableSetOf()

    private val finished = LinkedHashSet<String>()

    private var fakeReceived: Int? = null

    private var fakeLost = 0

    private var connectTimeout: Job? = null

    private var endedClear: Job? = null

    private var heardPeerSignal = false
    private var announceTimeout: Job? = null

    private fun watchForConnection() {
        connectTimeout?.cancel()
        val id = s.callId
        connectTimeout =
            scope.launch {
                // Forty seconds after this call, fail it if it is still connecting and never
                // connected. The callId check stops an older timer from ending a newer call.
                delay(40000)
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
        if (!relayOnlyActive) return
        val id = s.callId
        relayFallback =
            scope.launch {
                delay(6_000)
                // After six seconds without a local relay candidate in relay-only mode, a silent
                // preparation is dropped instead of hanging up the call.
                if (s.callId != id || sawLocalRelayCandidate) return@launch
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
        // A missing file, a read error or a non-integer value returns the reading unchanged.
        val percent = try {
            val file = File(files, "fake-loss.txt").takeIf { it.exists() }
            file?.readText()?.trim()?.toIntOrNull()
        } catch (_: Throwable) {
            null
        } ?: return r
        if (percent > 0) {
            // A positive value sets a minimum on remote loss. For example, 5 raises remoteLost to
            // at least 0.05.
            return r.copy(remoteLost = maxOf(r.remoteLost ?: 0.0, percent / 100.0))
        }
        // Values of -100 or below are ignored, so 1 - wantedLoss stays above zero in the division.
        if (percent < 0 && percent > -100) {
            val received = r.received ?: return r
            // The first reading becomes the baseline, so no packets have been received since then
            // and no loss is added.
            val previousFrozen = fakeReceived ?: received
            val frozen = (received - previousFrozen).coerceAtLeast(0)
            val wantedLoss = -percent / 100.0
            // This adds enough lost packets for lost/(lost+received) to equal the target. For
            // example, -20 with 80 newly received packets adds 20.
            fakeLost += (frozen * wantedLoss / (1.0 - wantedLoss)).toInt()
            fakeReceived = received
            return r.copy(lost = (r.lost ?: 0) + fakeLost)
        }
        return r
    }
    fun accept() {
        if (s.phase != CallPhase.INCOMING) return
        val callId = s.callId
        if (answerFor != callId) noteAnswer(CallQuality.AnswerVia.APP, callId)
        noteWake(CallWakeTimeline.Step.ANSWER, callId)
        // The call's cancel arrived before the answer, so the history is marked as reported before
        // hanging up.
        if (cancelLatch.isCancelled(callId)) {
            setError(L("call.errorNotActive"))
            historyReported = true
            hangup(false)
            return
        }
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
            it.copy(phase = CallPhase.CONNECTING, status = L("call.statusConnecting"))
        }
        beginStartupMeasure()
        telecom.answer(callId)
        // Read this before start() so SESSION_ON is noted only when this call opened the audio
        // session.
        val hadAudioSession = audio.isActive
        audio.start(s.media == "video", telecom.has(callId))
        if (!hadAudioSession) noteStartupUnit(CallStartup.UnitChange.SESSION_ON, "llamada")
        heardPeerSignal = false
        sendSealedControl(
            "accept",
            s.conversationId,
            callId,
            s.media,
            targetDeviceId,
        )
        startSignalingWatch(CallSignalingWatch.Wait.OFFER)

        scope.launch {
            try {
                // Con preconexión acordada se intenta reutilizar la conexión preparada.
                if (prepared.agreed) {
                    // join() suspends, so the call and phase must be checked again afterwards.
                    preparingJob?.join()
                    if (s.callId != callId || s.phase != CallPhase.CONNECTING) return@launch
                    val preparedAtAnswer = answerPrepared() == CallPreconnect.AtAnswer.OPEN
                    notePreparedStartup()
                    // If the prepared connection no longer waits for an offer, it counts as having
                    // heard the peer.
                    if (!prepared.waitsForOffer(remoteDescriptionSet)) heardPeerSignal = true
                    if (preparedAnswerSent && !preparedAtAnswer) {
                        sendSignal(CallSignalPayload(answeredPreparation = true))
                    }
                    // A prepared connection that is open at answer time is reused. Otherwise a new
                    // peer connection is built below.
                    if (preparedAtAnswer) {
                        openPreparedAudio()
                        if (prepared.connectsAtAnswer) {
                            markIceConnected(PeerConnection.IceConnectionState.NEW)
                        }
                        openPreparedVideo()
                        return@launch
                    }
                }
                preparePeerConnection()
                applyPendingRemoteOffer()
            } catch (e: CancellationException) {
                throw e
            } catch (error: Exception) {
                Log.e("TruchiCall", "no se pudo contestar: ${error.forLog()}")
                // Only report the failure while this call is still the current one.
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
        // Duplicates are ignored: an active call, the same announced call, or a waiting frame with
        // the same id.
        if (s.active || s.announced?.callId == id || waiting?.first?.callId == id) return
        if (id in finished || id in filedMissed) return // ya terminada en esta sesión
        if (cancelLatch.isCancelled(id)) return // su cancel llegó primero
        val name =
            host.peerName(w.fromDeviceId, w.conversationId)?.trim()?.takeIf { it.isNotEmpty() }
                ?: w.serverName.ifEmpty { L("call.contact") }
        endedClear?.cancel() // nueva llamada: no borrar la burbuja de su antecesora
        _state.update {
            it.copy(
                ended = null,
                announced =
                    AnnouncedCall(id, w.conversationId, name, w.media == "video"),
            )
        }
        host.onActiveChanged(true)
        telecom.add(id, name, true, w.media == "video")
        announceTimeout?.cancel()
        announceTimeout =
            scope.launch {
                // An unanswered announcement is cleared after forty seconds.
                delay(40000)
                clearAnnounced(id)
            }
    }

    fun answerWhenReady(callId: String, via: CallQuality.AnswerVia) {
        noteAnswer(via, callId)
        noteWake(CallWakeTimeline.Step.ANSWER, callId)
        // If the call is already ringing, answer it now. Otherwise flag an announcement that was
        // not declined, so it can be answered once it is ready.
        if (s.phase == CallPhase.INCOMING && s.callId == callId) {
            accept()
            return
        }
        s.announced?.takeIf { it.callId == callId && !it.declined }?.let {
            _state.update { state -> state.copy(announced = state.announced?.copy(answerRequested = true)) }
        }
    }
}
