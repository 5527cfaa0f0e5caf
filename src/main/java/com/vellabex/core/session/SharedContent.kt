package com.vellabex.core.session

import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.FileLimits
import com.vellabex.core.protocol.limitSize
import java.util.Locale

/**
 * Pure policy for incoming shares: how content is classified, described and bounded before an
 * upload is started, so an oversized share shows a clear reason up front.
 */
object SharedContent {

    /** What a shared item is, for sorting into the right send action. */
    enum class Kind { PHOTO, VIDEO, FILE, TEXT }

    /** How long a parked share may wait before it is dropped: one day. */
    const val STALE_MS: Long = 24L * 60 * 60 * 1000

    /**
     * The per-file ceiling: a lone non-image file may be up to 250 MB, everything else up to 50 MB.
     */
    private fun limit(kind: Kind, name: String?, batchCount: Int): Long =
        if (kind == Kind.FILE && batchCount == 1 && !AttachmentNames.isImage(name.orEmpty())) {
            // 250 * 1024 * 1024 = 262,144,000 bytes. This applies only to a lone FILE whose name
            // is not an image.
            250L * 1024 * 1024
        } else {
            // 50 * 1024 * 1024 = 52,428,800 bytes, covering photos, image-named files and any file
            // in a batch of more than one.
            50L * 1024 * 1024
        }

    /** Whether a lone file of this size counts as a large file under [FileLimits]. */
    fun isLargeFile(kind: Kind, bytes: Long?, name: String?, batchCount: Int): Boolean =
        kind == Kind.FILE && batchCount == 1 && bytes != null && FileLimits.isLarge(name.orEmpty(), bytes)

    /** Classifies a shared item by its MIME type first, then by its file name. */
    fun kindOf(mimeType: String?, name: String?): Kind {
        // A null MIME type becomes empty and matches no prefix, so the name decides. Locale.ROOT
        // keeps the lowercasing independent of the device locale.
        val mime = mimeType?.lowercase(Locale.ROOT).orEmpty()
        return when {
            // The MIME type outranks the name, so "image/png" named "clip.mp4" is a PHOTO.
            mime.startsWith("image/") -> Kind.PHOTO
            mime.startsWith("video/") -> Kind.VIDEO
            name != null && AttachmentNames.isImage(name) -> Kind.PHOTO
            name != null && AttachmentNames.isVideo(name) -> Kind.VIDEO
            else -> Kind.FILE
        }
    }

    /**
     * Whether a byte count exceeds the per-file ceiling. Videos and texts are never refused here, and a
     * `null` size is never too large.
     */
    fun tooLarge(kind: Kind, bytes: Long?, name: String? = null, batchCount: Int = 1): Boolean =
        kind != Kind.VIDEO && kind != Kind.TEXT && bytes != null &&
            bytes > limit(kind, name, batchCount)

    /**
     * The reason to show when a share is refused, naming the limit that applies: the bundle figures when
     * several files are involved and the file alone would fit, otherwise the single-file ceiling.
     */
    fun tooLargeError(kind: Kind = Kind.FILE, bytes: Long? = null, name: String? = null, batchCount: Int = 1): String =
        if (batchCount > 1 && bytes != null && !tooLarge(kind, bytes, name, 1)) {
            // Reached only when the file would fit on its own, so the batch size is the reason.
            // These figures are fixed here rather than taken from [limit].
            L("share.tooLargeForMany", "fileLimit" to limitSize(50L * 1024 * 1024), "videoLimit" to limitSize(100L * 1024 * 1024))
        } else {
            // Uses a batch count of 1, so a non-image file names the 250 MB ceiling.
            L("share.fileTooLarge", "limit" to limitSize(limit(kind, name, 1)))
        }

    /** The pluralized phrase for one kind of shared item, parameterized by its count, from the locale bundle. */
    private fun phrase(kind: Kind, count: Int): String = when (kind) {
        Kind.PHOTO -> L("share.photos", count)
        Kind.VIDEO -> L("share.videos", count)
        Kind.FILE -> L("share.files", count)
        Kind.TEXT -> L("share.texts", count)
    }

    /**
     * The descriptive summary of a share, listing only the kinds present, joined with " · ", or a
     * generic phrase when nothing is counted.
     */
    fun summary(items: List<Kind>): String {
        // Parts follow the enum order (photos, videos, files, texts), whatever order the items
        // arrive in.
        val parts = Kind.values().mapNotNull { kind ->
            items.count { it == kind }.takeIf { it > 0 }?.let { phrase(kind, it) }
        }
        return if (parts.isEmpty()) L("share.sharedContent") else parts.joinToString(" · ")
    }
}
