/*
 * Decides whether a file attachment of a given size may be sent under optional limits clamped to
 * fixed bounds, and turns that decision into a localized message. verdict checks the chat limit
 * first, then the capped large-file limit. error maps the verdict to text. isLarge and
 * receivesChunked classify files against the base plaintext cap.
 */
package com.vellabex.core.protocol

import com.vellabex.core.api.VideoLimitsResponse
import com.vellabex.core.i18n.L

/** Size limits and verdicts for file attachments. */
object FileLimits {
    const val LARGE_FILE_KIND = "large_file"

    fun verdict(size: Long, limits: VideoLimitsResponse?): VideoLimits.Verdict {
        val chatLimit = chatLimit(limits)
        if (size <= chatLimit) return VideoLimits.Verdict.Ok
        // Capped at MAX_LARGE_VIDEO_BYTES; null when no response or field is present, which forces
        // TooLarge.
        val largeLimit = limits?.largeFileMaxBytes
            ?.coerceAtMost(AttachmentLimits.MAX_LARGE_VIDEO_BYTES)
        // A size over the chat limit but within the large limit gives PeerNeedsUpdate only if
        // filePeersNeedUpdate is true; otherwise TooLarge.
        return if (limits?.filePeersNeedUpdate == true && largeLimit != null && size <= largeLimit) {
            VideoLimits.Verdict.PeerNeedsUpdate(chatLimit)
        } else {
            VideoLimits.Verdict.TooLarge(chatLimit)
        }
    }

    /**
     * Both failure messages report the chat limit carried in the verdict, not the large limit.
     */
    fun error(size: Long, verdict: VideoLimits.Verdict): String? = when (verdict) {
        VideoLimits.Verdict.Ok -> null
        is VideoLimits.Verdict.TooLarge -> L("attach.fileTooLarge",
            "size" to fileSize(size),
            "max" to limitSize(verdict.limit))
        is VideoLimits.Verdict.PeerNeedsUpdate -> peerNeedsUpdateError(size, verdict.limit)
    }

    fun peerNeedsUpdateError(
        size: Long,
        maxSupported: Long = AttachmentLimits.MAX_PLAINTEXT_BYTES,
    ): String = L("attach.filePeerNeedsUpdate",
        "size" to fileSize(size),
        "max" to limitSize(maxSupported))

    /**
     * A missing value falls back to MAX_PLAINTEXT_BYTES, and any reported value is clamped between
     * that and MAX_LARGE_VIDEO_BYTES.
     */
    fun chatLimit(limits: VideoLimitsResponse?): Long =
        (limits?.chatFileMaxBytes ?: AttachmentLimits.MAX_PLAINTEXT_BYTES)
            .coerceIn(AttachmentLimits.MAX_PLAINTEXT_BYTES, AttachmentLimits.MAX_LARGE_VIDEO_BYTES)

    /** Non-image files above the base chat cap count as large. */
    fun isLarge(mime: String, size: Long): Boolean =
        size > AttachmentLimits.MAX_PLAINTEXT_BYTES && !AttachmentNames.isImage(mime)

    /** True for a non-view-once file descriptor in chunked format or above the base chat cap. */
    fun receivesChunked(meta: FileMeta): Boolean = meta.t == "file" &&
        meta.viewOnce != true &&
        (meta.cv == 1 || meta.size > AttachmentLimits.MAX_PLAINTEXT_BYTES)
}
