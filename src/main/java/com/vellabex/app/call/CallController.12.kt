package com.vellabex.app.call

import android.telecom.DisconnectCause
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.CallAction
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.core.protocol.ControlCheck
import com.vellabex.core.relay.CallFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.webrtc.EglBase

class CallController(
    private val scope: CoroutineScope,
    internal val host: CallHost,
    private val tones: CallTones,
    private val telecom: CallTelecom,
    private val audio: CallAudio,
    internal val media: CallMedia,
) {
    internal val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state
    private val _video = MutableStateFlow(CallVideo())
    val video: StateFlow<CallVideo> = _video
    private var endedClear: Job? = null
    private var heardPeerSignal = false
    private var replayable: Pair<String, String>? = null
    private var remoteDescriptionSet = false
    private var prepared: CallPreconnect.Prepared? = null
    private var preparedEndEvent: CallPreconnect.EndEvent? = null
    private var visible = false
    private var wakeJob: Job? = null
    private var wakeRun: WakeRun? = null
    internal var endCause = DisconnectCause.LOCAL
    private var targetDeviceId: String? = null
    private val finished = LinkedHashSet<String>()

    class WakeRun(
        val callId: String,
        val zero: Long,
        val cold: Boolean,
        val socketBefore: Boolean,
    ) {
        val marks = CallWakeTimeline.Marks()
    }

    fun beginWakeMeasure(callId: String, zero: Long, cold: Boolean, socketBefore: Boolean) {
        // A call is measured at most once: a repeat begin for the running call, or any begin for a
        // call already in finished, is ignored.
        if (wakeRun?.callId == callId || callId in finished) return
        // A run for a different call is closed as ENDED before it is replaced, so two runs never
        // overlap.
        wakeRun?.let { finishWakeMeasure(it.callId, CallWakeTimeline.End.ENDED) }
        wakeRun = WakeRun(callId, zero, cold, socketBefore)
        wakeJob?.cancel()
        wakeJob = scope.launch {
            // Closes the measurement if the wake never completes.
            delay(CallWakeTimeline.IDLE_TIMEOUT_MS - (System.currentTimeMillis() - zero))
            // Only time out the run this job was started for. A newer run replaces wakeRun but
            // keeps its own job.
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
        if (s.announced?.callId == callId) {
            _state.update {
                it.copy(
                    announced = it.announced?.copy(closed = true, accepted = false),
                )
            }
            telecom.end(callId, DisconnectCause.REJECTED)
        }
    }

    fun dismissEnded() {
        endedClear?.cancel()
        _state.update { it.copy(endReason = null) }
    }

    fun endCurrentAndAcceptWaiting() {
        val pending = takeWaiting() ?: return
        val frame = pending.first
        // The waiting invite is taken before hanging up so resetLocal cannot drop it. promote is
        // false because that invite is accepted directly here.
        hangup(notify = true, promote = false)
        applyVerifiedIncoming(frame, false)
        accept()
    }

    fun flipCamera() {
        if (!s.canFlipCamera) return
        val call = s.callId
        scope.launch {
            // null means the camera could not be switched.
            val front = media.switchCamera()
            // The camera switch suspends, so a result that arrives after the call changed is
            // dropped.
            if (s.callId != call) return@launch
            if (front == null) {
                setError(L("call.errorFlipCamera"))
                return@launch
            }
            _state.update { it.copy(cameraFacingFront = front) }
            _video.update { it.copy(localMirror = front) }
        }
    }

    val eglContext: EglBase.Context get() = media.egl.eglBaseContext

    /**
     * True while a call is announced, while an incoming call rings, or while the callee is
     * connecting and no peer signal has been heard yet.
     */
    val wakingForRelay: Boolean
        get() = s.announced != null ||
            (!s.isCaller && (s.phase == CallPhase.INCOMING ||
                (s.phase == CallPhase.CONNECTING && !heardPeerSignal)))

    fun handleFrame(frame: CallFrame) {
        val action = CallAction.parse(frame.action) ?: return
        when (action) {
            CallAction.INVITE -> scope.launch { handleInvite(frame) }
            // Nothing to do for hello frames here.
            CallAction.HELLO -> Unit
            else -> scope.launch { handleRemote(frame) }
        }
    }

    fun hangup(notify: Boolean, promote: Boolean) {
        // The outcome is read before resetLocal clears the state it depends on.
        val outcome = historyOutcomeForHangup()
        // A cause already set, such as REJECTED, is kept. Only the default LOCAL is refined here.
        if (endCause == DisconnectCause.LOCAL) {
            endCause = when {
                s.phase == CallPhase.INCOMING -> DisconnectCause.MISSED
                !notify -> DisconnectCause.REMOTE
                else -> DisconnectCause.LOCAL
            }
        }
        if (notify && s.active && s.callId.isNotEmpty()) {
            sendSealedControl(
                action = "hangup",
                conversationId = s.conversationId,
                callId = s.callId,
                media = s.media,
                targetDeviceId = targetDeviceId,
            )
        }
        // History is emitted before the reset and the waiting call is promoted after it, so the
        // promoted call starts from a cleared state.
        if (outcome != null) emitHistory(outcome)
        resetLocal()
        if (promote) promoteWaiting()
    }

    /** Records the peer's wake hello in the running wake measurement. */
    fun noteWakeHello() {
        noteWake(null) { marks, at -> marks.hello = at }
    }

    /** Records a socket connection attempt in the running wake measurement. */
    fun noteWakeSocketAttempt() {
        noteWake(null) { marks, at -> marks.socketAttempt = at }
    }

    fun reject() {
        if (s.phase != CallPhase.INCOMING) return
        // Set before resetLocal so the reset sees a local reject.
        preparedEndEvent = CallPreconnect.EndEvent.REJECT_LOCAL
        tones.stopRinging()
        sendSealedControl(
            action = "reject",
            conversationId = s.conversationId,
            callId = s.callId,
            media = s.media,
            targetDeviceId = targetDeviceId,
        )
        emitHistory(CallOutcome.REJECTED)
        endCause = DisconnectCause.REJECTED
        resetLocal()
    }

    /**
     * Rejects an invite from a blocked contact while no call is active,
     * but only once the invite has been verified.
     */
    fun rejectBlocked(frame: CallFrame) {
        if (frame.action == "invite" && !s.active) {
            scope.launch {
                // Only a verified invite gets a reject reply. Unverified frames get no answer.
                if (verify(frame, "invite") is ControlCheck.Verified) {
                    sendSealedControl(
                        action = "reject",
                        conversationId = frame.conversationId,
                        callId = frame.callId,
                        media = frame.media,
                        targetDeviceId = frame.fromDeviceId,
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
            action = "reject",
            conversationId = frame.conversationId,
            callId = frame.callId,
            media = frame.media,
            targetDeviceId = frame.fromDeviceId,
            force = true,
            reason = "busy",
        )
        // The waiting call never entered the state, so its history is written directly as
        // incoming.
        host.onHistory(
            conversationId = frame.conversationId,
            callId = frame.callId,
            media = frame.media,
            outcome = CallOutcome.REJECTED,
            outgoing = false,
            durationSeconds = null,
            at = System.currentTimeMillis(),
        )
    }

    fun relayDidSayHello() {
        // The caller resends its offer when the relay says hello before any remote description has
        // been applied.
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
        // A replay belongs to one call. It is skipped for a different or empty call id.
        if (callId != s.callId) return
        if (callId.isEmpty()) return
        val can =
            (action == "invite" &&
                s.isCaller &&
                s.phase == CallPhase.OUTGOING) ||
                (action == "ringing" &&
                    s.phase == CallPhase.INCOMING) ||
                (action == "accept" &&
                    s.phase == CallPhase.CONNECTING)
        // A replay that no longer fits the phase is discarded, so it is never retried.
        if (!can) {
            replayable = null
            return
        }
        sendSealedControl(
            action = action,
            conversationId = s.conversationId,
            callId = callId,
            media = s.media,
            targetDeviceId = targetDeviceId,
            force = true,
        )
    }

    fun resumeFromHold() {
        if (!s.held) return
        val call = s.callId
        telecom.resume(call) {
            // Held is cleared only if the same call is still current when resume completes.
            _state.update { if (it.callId == call) it.copy(held = false) else it }
        }
    }

    fun selectRoute(route: AudioRoute) {
        audio.select(route)
    }

    fun setMinimized(value: Boolean) {
        _state.update { it.copy(minimized = value) }
    }

    fun setVisible(value: Boolean) {
        // Repeated values are ignored so the camera is not reapplied.
        if (visible == value) return
        visible = value
        if (media.localVideo != null) {
            scope.launch { media.applyCamera(s.videoEnabled, value) }
        }
    }
}
