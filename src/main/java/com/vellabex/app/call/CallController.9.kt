package com.vellabex.app.call

import android.os.SystemClock
import android.util.Log
import com.vellabex.core.media.CallH264Level
import com.vellabex.core.media.CallQuality
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.media.CallVideoTier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CallController(
    private val scope: CoroutineScope,
    internal val media: CallMedia,
) {
    private var videoTier: CallVideoTier.Watch = CallVideoTier.Watch()
    private var videoGuard = CallVideoTier.Guard()
    private var qualitySummary = CallQuality.Summary()
    private var qualityFirstRoute: CallVideoStats.Route? = null
    private var qualityRoute: CallVideoStats.Route? = null
    private var videoLevelSeen: Pair<Boolean, Boolean>? = null

    private var videoLog: Job? = null

    private fun startVideoLog() {
        // Cancel any earlier logger first so only one loop polls and logs per controller.
        videoLog?.cancel()
        val id = s.callId
        // The heartbeat fires on every fifth counted poll, which is about every 10 s at the 2 s
        // delay. The coerce keeps the modulo divisor at least 1.
        val everyNPolls = 5L.coerceAtLeast(1L)
        videoLog = scope.launch {
            var previous: CallVideoStats.Sample? = null
            var previousNet: CallQuality.Sample? = null
            var lastLoggedNet: CallQuality.Sample? = null
            var netSamples = 0
            var polls = 0L
            // The loop stops by itself once the call id changes, so a logger left over from an
            // earlier call never touches the next call's state.
            while (isActive && s.callId == id) {
                delay(2_000L)
                if (s.phase != CallPhase.CONNECTED) continue
                val m = media
                val sample = m.videoStats() ?: continue
                // Check the id again after fetching stats, because the call may have changed
                // during the poll.
                if (s.callId != id) return@launch

                // Capture the tier before the guard and the watch observe this sample. Both the
                // guard and the tier-change line need the old tier.
                val prevTier = videoTier.tier
                // Log the H.264 level each side's description announces, only when it changes
                // and only for calls that carry video.
                val descriptions = m.descriptions
                val current = CallH264Level.announces(descriptions.first) to
                    CallH264Level.announces(descriptions.second)
                if ((m.localVideo != null || s.isVideo) && current != videoLevelSeen) {
                    videoLevelSeen = current
                    Log.i("TruchiVideo", CallVideoStats.levelLine(id, current.first, current.second))
                }
                // The guard reports a cap when the sent video calls for one.
                videoGuard.observe(sample.sent, prevTier)?.let {
                    Log.i("TruchiVideo", CallVideoStats.capLine(id, it))
                }
                // The high tier is allowed only with local video, no active cap, and a negotiated
                // level that supports it.
                val cleared = m.localVideo != null && !videoGuard.capped &&
                    CallVideoTier.allowsHigh(
                        CallH264Level.negotiated(descriptions.first, descriptions.second),
                        sample.sent,
                    )
                if (videoTier.observe(sample.route?.let { CallVideoTier.of(it.local, it.remote) }, cleared)) {
                    m.applyVideoTier(videoTier.tier)
                    if (m.localVideo != null) {
                        Log.i("TruchiVideo", CallVideoStats.tierLine(id, prevTier, videoTier.tier, sample.route))
                    }
                }

                stepRelayMove(sample, id)

                // Session quality: remember the first and latest route and feed the summary.
                if (s.callId != id) return@launch
                sample.route?.let {
                    qualityFirstRoute = qualityFirstRoute ?: it
                    qualityRoute = it
                }
                sample.quality?.let { net ->
                    qualitySummary.add(net, CallQuality.reading(net, previousNet))
                    // previousNet advances on every sample, while lastLoggedNet advances only when
                    // a line is written. Each logged verdict therefore compares against the last
                    // logged sample.
                    previousNet = net
                    netSamples++
                    val duration = s.connectedAt?.let {
                        (SystemClock.elapsedRealtime() - it) / 1000.0
                    } ?: 0.0
                    if (CallQuality.logs(netSamples, duration)) {
                        val verdict = CallQuality.reading(net, lastLoggedNet)
                        Log.i("TruchiVideo", CallQuality.line(id, duration, verdict))
                        lastLoggedNet = net
                    }
                }

                // Only polls that are connected and have stats reach this line, so skipped polls
                // do not advance the heartbeat count.
                if (++polls % everyNPolls != 0L) continue
                // Periodic heartbeat line, with the tier filled in only for calls that carry video.
                val heartbeat = sample.copy(
                    videoTier = if (m.localVideo != null || s.isVideo) videoTier.tier else null,
                )
                Log.i("TruchiVideo", CallVideoStats.line(id, heartbeat, previous))
                previous = heartbeat
            }
        }
    }
}
