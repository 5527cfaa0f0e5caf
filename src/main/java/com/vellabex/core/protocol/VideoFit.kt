package com.vellabex.core.protocol

import com.vellabex.core.i18n.L
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

object VideoFit {

    const val DEFAULT_AUDIO_BITRATE = 128_000
    const val MIN_VIDEO_BITRATE = 1_000_000

    /** Colchón bajo el límite de envío. */
    const val MARGIN = 0.90

    /** Duración legible: segundos por debajo de un minuto, minutos a partir de ahí. */
    fun durationText(durationMs: Long): String {
        // Negative durations count as zero.
        val ms = max(0L, durationMs)
        // Integer division truncates: 59_999 ms shows as 59 seconds and 119_999 ms as 1 minute.
        if (ms < 60_000L) return L("attach.durationSeconds", "seconds" to ms / 1000L)
        return L("attach.durationMinutes", "minutes" to ms / 60_000L)
    }

    /** Tamaño estimado en bytes de un clip de [durationMs] a los bitrates dados. */
    fun estimatedBytes(
        durationMs: Long,
        videoBitrateBps: Int,
        audioBitrateBps: Int = DEFAULT_AUDIO_BITRATE,
    ): Long = ceil(max(0L, durationMs) / 1000.0 * (videoBitrateBps.toLong() + audioBitrateBps) / 8.0).toLong()

    /** Duración de vídeo que cabe en [maxBytes], con audio a [audioBitrateBps]. */
    fun longestFittingMs(maxBytes: Long, audioBitrateBps: Int = DEFAULT_AUDIO_BITRATE): Long {
        if (maxBytes <= 0) return 0
        // This assumes the minimum video bitrate, so it gives the longest clip at the lowest
        // accepted quality. Example: a 10 MiB limit gives 75,497,472 bits / 1,128,000 bps = 66.93
        // s, which floors to 66,930 ms.
        val totalBps = (maxBytes * MARGIN * 8) / (max(0, audioBitrateBps) + MIN_VIDEO_BITRATE)
        return floor(totalBps * 1000).toLong()
    }

    /** ¿Imposible con cualquier calidad? (clip tan largo que ni a 1 Mbps cabe). */
    fun neverFits(maxBytes: Long, durationMs: Long): Boolean =
        durationMs > 0 && videoBitrate(maxBytes, durationMs, audioBitrateBps = 0) == null

    /**
     * Bitrate de vídeo al que un clip de [durationMs] cabe en [maxBytes], o `null`
     * si ninguno sirve (el clip es demasiado largo incluso a 1 Mbps).
     */
    fun videoBitrate(
        maxBytes: Long,
        durationMs: Long,
        audioBitrateBps: Int = DEFAULT_AUDIO_BITRATE,
    ): Int? {
        if (maxBytes <= 0 || durationMs <= 0) return null
        val seconds = durationMs / 1000.0
        // Worked example: 100 MiB over 60 s gives 12,582,912 bps. After 128,000 for audio,
        // 12,454,912 bps are left for video.
        val totalBps = (maxBytes * MARGIN * 8) / seconds
        val videoBps = totalBps - max(0, audioBitrateBps)
        // Clips that would need less than 1 Mbps are rejected rather than degraded further.
        if (videoBps < MIN_VIDEO_BITRATE) return null
        return floor(videoBps).toInt()
    }
}
