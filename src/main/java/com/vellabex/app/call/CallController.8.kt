package com.vellabex.app.call

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallAudioFlow
import com.vellabex.core.protocol.CallSignalPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.text.take

class CallController(private val context: Context) {
    private val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState> = _state

    private val scope: CoroutineScope = MainScope()
    private val audio = CallAudio(context)
    private val media = CallMedia()
    private val tones = CallTones(context)
    private var statsLog: Job? = null
    private var ringTimeout: Job? = null
    private var signalingWatch: Job? = null
    private var preparedEndEvent: CallPreconnect.EndEvent? = null
    private var sentLocalInterrupt = false

    /** Puts the call on or off local hold and tells the peer once the call is connecting or connected. */
    private fun setHeld(held: Boolean) {
        if (!s.active || s.phase == CallPhase.INCOMING) return
        if (s.held == held) return
        _state.update {
            // Taking hold clears any error; releasing it keeps the current one.
            it.copy(held = held, errorText = if (held) null else it.errorText)
        }
        media.setHeld(held)
        if (held) tones.stopRingback()
        if (!s.reconnecting) {
            // While outgoing, the ringing status text is left as it is.
            _state.update { it.copy(statusText = if (it.phase == CallPhase.OUTGOING) it.statusText else quietStatus()) }
        }
        // sentLocalInterrupt holds the last hold state told to the peer, so each change is sent
        // once and repeats are dropped.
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
        // Only one ring timer runs at a time.
        cancelRingTimeout()
        val id = s.callId
        ringTimeout = scope.launch {
            delay(45_000L)
            // The call ID is captured at start, so a timer left over from an earlier call ends
            // nothing.
            if (s.callId != id) return@launch
            if (s.phase != CallPhase.OUTGOING
                && s.phase != CallPhase.INCOMING) return@launch
            // Stored before hangup so the ring-timeout reason is already set when the call ends.
            preparedEndEvent = CallPreconnect.EndEvent.RING_TIMEOUT
            // Only the caller gets a no-answer error; an unanswered incoming ring just ends.
            if (s.phase == CallPhase.OUTGOING) setError(L("call.errorNoAnswer"))
            hangup(true)
        }
    }
    private fun startSignalingWatch(wait: CallSignalingWatch.Wait) {
        signalingWatch?.cancel()
        val id = s.callId
        val startMs = SystemClock.elapsedRealtime()
        signalingWatch = scope.launch {
            while (isActive && _state.value.callId == id) {
                delay(250)
                // Any data from the peer stops the watch for good.
                if (engine.hasPeerData()) return@launch
                // Elapsed time uses the monotonic clock, so wall-clock changes do not move the
                // deadline.
                val elapsed = SystemClock.elapsedRealtime() - startMs
                if (wait.deadlineAt(elapsed) != CallSignalingWatch.DeadlineAction.TERMINATE) continue
                _state.update { it.copy(errorText = L("call.signalingLost"), phase = CallPhase.ENDED) }
                hangup(false)
                return@launch
            }
        }
    }
    /** Logs the audio flow every 2 s while the call is connected, not reconnecting and not held. */
    private fun startStatsLog() {
        statsLog?.cancel()
        val id = s.callId
        statsLog = scope.launch {
            val flow = CallAudioFlow()
            var last = CallAudioFlow.Verdict.FINE
            var tick = 0
            while (isActive && s.callId == id) {
                delay(2_000)
                if (s.phase != CallPhase.CONNECTED) continue
                if (s.reconnecting || s.held) continue
                val stats = media.audioStats() ?: continue
                // Only polls that yielded stats are counted, so polls skipped while held or
                // reconnecting push back the fifth-sample log.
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
                    last = verdict
                }
            }
        }
    }
}
