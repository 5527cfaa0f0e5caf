package com.vellabex.core.protocol

import com.vellabex.core.api.VideoLimitsResponse
import com.vellabex.core.i18n.L

object VideoLimits {

    /** Evento de protocolo: el otro extremo necesita actualizar. */
    const val PEER_NEEDS_UPDATE = "peer_needs_update"

    /**
     * Límite propio del chat. Viene del servidor, acotado a 250 MB; sin respuesta
     * del servidor, 100 MB.
     */
    fun chatLimit(limits: VideoLimitsResponse?): Long {
        // With no server response, the limit is 100 MiB.
        limits ?: return AttachmentLimits.MAX_CHUNKED_VIDEO_BYTES
        // The clamp keeps the result within 1 byte to 250 MiB. A zero or negative server value
        // becomes 1 byte.
        return limits.chatVideoMaxBytes.coerceIn(1, AttachmentLimits.MAX_LARGE_VIDEO_BYTES)
    }

    /** El error que ve el usuario para un veredicto, o `null` si se envía tal cual. */
    fun error(sizeBytes: Long, verdict: Verdict): String? = when (verdict) {
        Verdict.Ok -> null
        is Verdict.PeerNeedsUpdate -> peerNeedsUpdateError(sizeBytes, verdict.limit)
        is Verdict.TooLarge -> videoSizeError(sizeBytes, verdict.limit)
    }

    /** Error de un vídeo que ya supera el límite del chat. */
    fun overLimitError(
        sizeBytes: Long,
        durationMs: Long,
        limits: VideoLimitsResponse?,
    ): String? = error(sizeBytes, overLimitVerdict(sizeBytes, durationMs, limits))
        ?: videoSizeError(sizeBytes, chatLimit(limits))

    /**
     * Veredicto para un clip que ya supera el límite del chat: si cabe en el límite
     * completo (tal cual o transcodificado), el otro extremo necesita actualizar.
     */
    fun overLimitVerdict(
        sizeBytes: Long,
        durationMs: Long,
        limits: VideoLimitsResponse?,
    ): Verdict {
        val limit = chatLimit(limits)
        // The update hint applies only when the server flags it. The full limit has the same 250
        // MiB cap.
        if (limits != null && limits.peersNeedUpdate) {
            val fullLimit = minOf(limits.videoMaxBytes, AttachmentLimits.MAX_LARGE_VIDEO_BYTES)
            // If the full limit is no larger than the chat limit, an update would not help, so the
            // result is TooLarge.
            if (fullLimit > limit) {
                // A clip qualifies if it already fits the full limit or if transcoding at 1 Mbps
                // or more would make it fit.
                val transcodedFits =
                    sizeBytes <= fullLimit || VideoFit.videoBitrate(fullLimit, durationMs) != null
                if (transcodedFits) return Verdict.PeerNeedsUpdate(limit)
            }
        }
        return Verdict.TooLarge(limit)
    }

    /** La decisión sobre un clip según su tamaño. */
    fun verdict(sizeBytes: Long, limits: VideoLimitsResponse?): Verdict {
        val limit = chatLimit(limits)
        // A size exactly equal to the limit is still Ok.
        if (sizeBytes <= limit) return Verdict.Ok
        if (limits != null && limits.peersNeedUpdate) {
            val fullLimit = minOf(limits.videoMaxBytes, AttachmentLimits.MAX_LARGE_VIDEO_BYTES)
            // Unlike overLimitVerdict, this checks only the raw size and never considers
            // transcoding.
            if (sizeBytes <= fullLimit) return Verdict.PeerNeedsUpdate(limit)
        }
        return Verdict.TooLarge(limit)
    }

    /** Veredicto sobre un vídeo. */
    sealed interface Verdict {
        /** Se envía tal cual. */
        data object Ok : Verdict

        /** El otro extremo necesita actualizar. [limit] es el límite del chat. */
        data class PeerNeedsUpdate(val limit: Long) : Verdict

        /** Rechazo definitivo. [limit] es el límite del chat. */
        data class TooLarge(val limit: Long) : Verdict
    }

    /**
     * warningLimit is the chat limit, not the full limit.
     */
    fun peerNeedsUpdateError(sizeBytes: Long, warningLimit: Long): String =
        L("attach.videoPeerNeedsUpdate", "size" to fileSize(sizeBytes), "max" to limitSize(warningLimit))

    /** Error de duración; dice además qué duración cabe en el límite que aplica. */
    fun tooLongError(
        durationMs: Long,
        limits: VideoLimitsResponse?,
    ): String {
        // Duración que cabe en un límite de bytes.
        fun fits(fittingLimit: Long): String =
            VideoFit.durationText(VideoFit.longestFittingMs(fittingLimit))

        val duration = VideoFit.durationText(durationMs)
        // Long.MAX_VALUE never fits, so the verdict depends on duration and transcoding alone.
        val verdict = overLimitVerdict(Long.MAX_VALUE, durationMs, limits)
        return when (verdict) {
            is Verdict.PeerNeedsUpdate -> L(
                "attach.videoTooLongPeerNeedsUpdate",
                "duration" to duration,
                "fits" to fits(verdict.limit),
            )
            is Verdict.TooLarge -> L(
                "attach.videoTooLong",
                "duration" to duration,
                "fits" to fits(verdict.limit),
            )
            // overLimitVerdict only returns PeerNeedsUpdate or TooLarge. This branch exists only
            // to make the when exhaustive.
            Verdict.Ok -> L(
                "attach.videoTooLong",
                "duration" to duration,
                "fits" to fits(chatLimit(limits)),
            )
        }
    }
}
