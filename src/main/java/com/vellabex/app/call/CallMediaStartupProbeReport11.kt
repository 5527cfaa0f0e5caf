package com.vellabex.app.call

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.RTCStatsReport

// Reanuda la espera del sondeo con el informe de estadisticas recibido.
internal class CallMediaStartupProbeReport11(
    val cont: CancellableContinuation<RTCStatsReport>,
) : RTCStatsCollectorCallback {

    override fun onStatsDelivered(report: RTCStatsReport) {
        // A second delivery to the same continuation throws. A delivery after cancellation is
        // dropped.
        this.cont.resume(report)
    }
}
