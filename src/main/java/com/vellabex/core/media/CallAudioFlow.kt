/*
 * Classifies a silent call's likely cause by comparing each stats sample with the one before it.
 * Each observe call stores its sample as the baseline for the next, so samples must arrive in poll
 * order, and the very first call only primes that state.
 */
package com.vellabex.core.media

/**
 * Decides, from successive stats samples, the most likely cause when a call has gone silent,
 * as one label:
 *  - [Verdict.MIC_STALLED]      capture duration does not advance while unmuted
 *  - [Verdict.PLAYOUT_STALLED]  packets keep arriving but no samples are played
 *  - [Verdict.NOT_SENDING]      no packets leave while unmuted
 *  - [Verdict.NOTHING_ARRIVING] no packets arrive
 *
 * It works off the deltas between the previous and the current sample, not the absolute counters.
 */
class CallAudioFlow {

    /**
     * Overwritten on every call, even when the verdict is inconclusive, so a counter reset becomes
     * the new baseline.
     */
    private var last: Sample? = null

    /**
     * A null captureSeconds or samplesPlayed in either sample disables the matching check.
     */
    data class Sample(
        val packetsSent: Long,
        val captureSeconds: Double?,
        val packetsReceived: Long,
        val samplesPlayed: Long?,
    )

    /**
     * Which verdict wins is decided by the order of checks in observe, not by enum order.
     */
    enum class Verdict(val label: String) {
        FINE("bien"),
        MIC_STALLED("micro_parado"),
        PLAYOUT_STALLED("altavoz_parado"),
        NOT_SENDING("no_sale"),
        NOTHING_ARRIVING("no_llega"),
    }

    /**
     * Takes the latest sample and returns a verdict for the interval since the previous one.
     * [isMuted] matters: a muted mic legitimately stops capturing and sending, so it must not read
     * as a broken mic.
     */
    @Suppress("ReturnCount")
    fun observe(current: Sample, isMuted: Boolean): Verdict {
        val previous = last
        last = current
        if (previous == null) return Verdict.FINE

        val sentDelta = current.packetsSent - previous.packetsSent
        val recvDelta = current.packetsReceived - previous.packetsReceived
        // Example: 12.5 then 12.5 gives 0.0, which reads as a stalled mic while unmuted.
        val captureDelta = if (current.captureSeconds != null && previous.captureSeconds != null) {
            current.captureSeconds - previous.captureSeconds
        } else {
            null
        }
        val playedDelta = if (current.samplesPlayed != null && previous.samplesPlayed != null) {
            current.samplesPlayed - previous.samplesPlayed
        } else {
            null
        }

        // A counter going backwards makes this delta meaningless, so treat the poll as inconclusive.
        if (sentDelta < 0 || recvDelta < 0 ||
            (captureDelta ?: 0.0) < 0 || (playedDelta ?: 0L) < 0
        ) {
            // Example: packetsSent 100 then 40 gives -60, so the interval returns FINE.
            return Verdict.FINE
        }

        // Speaker stalled while packets keep arriving: the playout counter is the signal.
        if (recvDelta > 0 && playedDelta == 0L) return Verdict.PLAYOUT_STALLED

        // Mic dead: the capture duration does not advance. Only meaningful while unmuted.
        if (!isMuted && captureDelta != null && captureDelta <= 0.0) return Verdict.MIC_STALLED

        // Nothing leaving while unmuted.
        if (!isMuted && sentDelta == 0L) return Verdict.NOT_SENDING

        // Muted calls skip the mic and sending checks. So muted with nothing sent and nothing
        // received lands here.
        if (recvDelta == 0L) return Verdict.NOTHING_ARRIVING

        // Reached when packets arrived, playout advanced or is unknown, and, if unmuted, capture
        // advanced or is unknown and packets left.
        return Verdict.FINE
    }
}
