package com.vellabex.app.call

import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.CallCancelLatch
import com.vellabex.core.protocol.CallInviteCoalescer
import com.vellabex.core.protocol.CallOutcome
import com.vellabex.core.protocol.CallRules
import com.vellabex.core.relay.CallFrame
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CallController(
    private val host: CallHost,
    private val scope: CoroutineScope,
    private val telecom: CallTelecom,
    private val media: CallMedia,
) {
    private val coalescer = CallInviteCoalescer()

    // The call state observed by the UI.
    private val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state.asStateFlow()

    private val audio = CallAudio(scope, telecom) { route, available ->
        _state.update { it.copy(audio = it.audio.copy(current = route, available = available)) }
    }

    // Whether the call UI is currently visible.
    private var visible = false

    // Whether this call's history entry has already been handled.
    private var historyReported = true

    private var didConnect = false
    private var targetDeviceId: String? = null
    private var waiting: Pair<CallFrame, Int>? = null

    // Records call ids whose invite was cancelled.
    private val cancelLatch = CallCancelLatch()

    // Call ids that must not be filed as missed calls.
    private val filedMissed = mutableSetOf<String>()

    // (callId, preconnect announce result) of the outgoing call.
    private var preconnectSent: Pair<String, Int>? = null

    // Preconnect preparation of the current outgoing call.
    private var prepared: CallPreconnect.Prepared? = null

    // Held while a preconnect preparation is in flight.
    private val preparing = Mutex()

    // Serializes media renegotiation.
    private val negotiating = Mutex()

    private var endedClear: Job? = null

    private var preparedEndEvent: CallPreconnect.EndEvent? = null

    // ---- caller: start ---------------------------------------------------

    fun startOutgoing(conversationId: String, deviceId: String, peerName: String, video: Boolean) {
        // Refuse a second call while one is active, and refuse a call with no target device.
        if (s.active || deviceId.isEmpty()) return
        // Cancel any pending clear of the previous ended call so that it cannot overwrite the new
        // call's state.
        endedClear?.cancel()
        targetDeviceId = deviceId
        // From here on, this call owes exactly one history entry.
        historyReported = false

        didConnect = false
        val callId = CallRules.newCallId()
        val kind = if (video) "video" else "audio"
        _state.value = CallState(
            phase = CallPhase.OUTGOING, callId = callId, conversationId = conversationId, peerDeviceId = deviceId,
            peerName = peerName, kind = kind,
            active = true, status = if (video) L("call.statusVideoCalling") else L("call.statusCalling"),
            videoEnabled = video,
        )
        host.onActiveChanged(true)
        telecom.add(callId, peerName, false, video)
        // The second argument reports whether the telecom registration for this call id took
        // effect.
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
            // relayAlive suspends, so the user may have hung up or replaced the call meanwhile;
            // continue only if this call is still the outgoing one.
            if (s.callId != callId || s.phase != CallPhase.OUTGOING) return@launch
            if (!alive) {
                setError(L("call.errorOffline"))
                _state.update { it.copy(status = L("call.statusOffline")) }
                host.onRelayUnreachable()
                // An unreachable relay is recorded as a failed call, not a missed one.
                emitHistory(CallOutcome.FAILED)
                resetLocal(); return@launch
            }
            prepared = CallPreconnect.Prepared()
            // Remember the preconnect announced for this call, if any.
            preconnectSent = CallPreconnect.announce(true, video, true)?.let { probe -> callId to probe }
            sendSealedControl("invite", conversationId, callId, kind, deviceId)
            startSignalingWatch(CallSignalingWatch.Wait.RINGING)
        }
    }

    // Marks the invite as stale: latches the cancel, drops any queued copy and
    // ends the call if that invite is still ringing or connecting.
    fun suppressStaleInvite(callId: String) {
        // Blank ids are ignored so that they never enter the latch or the missed set.
        if (callId.isBlank()) return
        cancelLatch.noteCancelled(callId)
        coalescer.clear(callId)
        filedMissed.add(callId)
        clearAnnounced(callId)
        if (waiting?.first?.callId == callId) takeWaiting()
        // If that invite is currently ringing or connecting, end it without filing history.
        if (s.callId == callId && (s.phase == CallPhase.INCOMING || s.phase == CallPhase.CONNECTING)) {
            if (s.phase == CallPhase.CONNECTING) setError(L("call.errorNotActive"))
            // Marking history as reported stops hangup from filing a missed or failed entry for a
            // stale invite.
            historyReported = true
            preparedEndEvent = CallPreconnect.EndEvent.RELAY_MISSED
            hangup(false)
        }
    }

    fun toggleMute() {
        val m = !s.muted
        _state.update { it.copy(muted = m) }
        media.muted = m
    }

    fun toggleSpeaker() {
        val route = s.audio
        // Leaving the speaker prefers the first Bluetooth or wired route in the available order
        // and otherwise falls back to the earpiece.
        val next = if (route.current == AudioRoute.SPEAKER)
            route.available.firstOrNull { it == AudioRoute.BLUETOOTH || it == AudioRoute.WIRED }
                ?: AudioRoute.EARPIECE
        else AudioRoute.SPEAKER
        audio.select(next)
    }

    // ---- mid-call video ----------------------------------------------------

    fun toggleVideo() {
        val phase = s.phase
        // Video can be toggled only while a call is outgoing, connecting or connected, never while
        // an incoming call is ringing.
        if (phase != CallPhase.OUTGOING && phase != CallPhase.CONNECTING && phase != CallPhase.CONNECTED) return
        val id = s.callId

        // Disabling video only stops the camera; no renegotiation is sent.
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
        _state.update { it.copy(kind = "video", videoEnabled = true) }
        speakerForVideo()
        scope.launch {
            // Wait for any in-flight preparation to finish.
            preparing.lock()
            preparing.unlock()
            // Re-check after the wait, because the call may have ended or may have no peer
            // connection yet.
            if (s.callId != id || media.peer == null) return@launch
            try {
                negotiating.withLock {
                    // A missing local track means video is being enabled for the first time and a
                    // new track must be added.
                    if (media.localVideo == null) {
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
                // Cancellation is rethrown so that it is not reported as a video failure.
                throw c
            } catch (e: Exception) {
                // Errors from a call that has since ended are dropped.
                if (s.callId == id) {
                    setError(L("call.errorVideoFailed"))
                }
            }
        }
    }

}
