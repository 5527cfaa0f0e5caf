package com.vellabex.app.call

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.RTCStatsReport

/** Entrega el informe de estadísticas de vídeo a la continuación. */
internal class CallMediaVideoStatsCallback(
    private val cont: CancellableContinuation<RTCStatsReport>,
) : RTCStatsCollectorCallback {
    override fun onStatsDelivered(report: RTCStatsReport) {
        // Ignored if the coroutine was already cancelled; a second delivery throws.
        cont.resume(report)
    }
}
