package com.vellabex.app.call

import com.vellabex.core.call.CallWakeTimeline
import com.vellabex.core.i18n.L
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

class CallController(
    internal val host: CallHost,
    private val audio: CallAudio,
) {

    companion object {
        /**
         * Getters rather than stored values, so each read goes through L and follows the current
         * locale.
         */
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
            // The protocol is taken from the third space-separated field, lowercased with the root
            // locale; "a 1 UDP 9 h 9 typ relay" gives "relay udp".
            val protocol = parts.getOrNull(2)?.lowercase(Locale.ROOT) ?: "?"
            return "$type $protocol"
        }
    }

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

    class PreconnectUnavailable : Exception("preconnect")

    inner class TelecomBridge : TelecomEvents {
        override fun onSystemHold(callId: String, held: Boolean) {
            if (s.callId == callId) setHeld(sentLocalInterrupt = held)
        }
        override fun onSystemDisconnect(callId: String) {
            val announced = s.announced
            // A system disconnect for an announced call that is not yet active is treated as a
            // decline, and the return keeps it from also reaching hangup.
            if (announced?.callId == callId && !s.active) { declineFromNotification(callId); return }
            if (s.callId != callId) return
            if (s.phase == CallPhase.INCOMING) reject() else hangup()
        }
        override fun onSystemAnswer(callId: String) {
            if (!host.micGranted()) return
            // Uses the live call's flag when the ids match, otherwise the announced call's; no
            // announcement means audio-only.
            val video = if (s.callId == callId) s.isVideo else s.announced?.video == true
            if (video && !host.cameraGranted()) return
            answerWhenReady(callId)
        }
        override fun onEndpoints(callId: String, active: AudioRoute, list: List<AudioRoute>) {
            // Route updates for any other call id are ignored.
            val ours = s.callId == callId || s.announced?.callId == callId
            if (ours) audio.onTelecomEndpoints(active, list)
        }
    }

    class WakeRun(
        val callId: String,
        val zero: Long,
        val cold: Boolean,
        val socketBefore: Boolean,
    ) {
        val marks = CallWakeTimeline.Marks()
    }

    val s: CallState get() = _s.value
    val video: StateFlow<CallVideo> = audio.video

    private fun noteWake(step: CallWakeTimeline.Step, callId: String) {
        noteWake(callId) { marks, at -> marks.mark(step, at) }
    }

    fun hangup() {
        hangup(true)
    }
}
