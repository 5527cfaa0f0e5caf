/*
 * Builds attachment filenames for videos, photos and voice notes, cleans user-supplied display
 * names, and sorts files by their lowercased extension. All the type checks and the image MIME
 * lookup share the private extension helper, which only looks at the last path segment.
 */
package com.vellabex.core.protocol

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object AttachmentNames {
    private val images = setOf("jpg", "jpeg", "png", "heic", "heif", "gif", "webp")
    private val videos = setOf("mp4", "mov", "m4v", "3gp", "avi", "mkv", "webm")
    private val videoStamp: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss", Locale.ROOT)

    fun video(recordedAt: LocalDateTime): String =
        "video-${recordedAt.format(videoStamp)}.mp4"

    fun photo(epochMillis: Long): String = "photo-$epochMillis.jpg"

    fun batchPhoto(batchId: Long, index: Int): String = "photo-$batchId-$index.jpg"

    fun voiceNote(stampedAt: Long): String = "audio-$stampedAt.m4a"

    /// Keep only the final filename segment, trimmed of whitespace and dots;
    /// fall back when that is empty or contains a backslash.
    fun safeFileName(displayName: String, fallback: String): String {
        // For example, "a/b/..report.pdf " becomes "report.pdf": take the text after the last '/',
        // trim whitespace, then strip leading and trailing dots.
        val basename = displayName.substringAfterLast('/').trim().trim('.')
        return basename.takeIf { it.isNotEmpty() && '\\' !in it } ?: fallback
    }

    fun isVideo(fileName: String): Boolean = extension(fileName) in videos

    fun isImage(fileName: String): Boolean = extension(fileName) in images

    fun isPdf(fileName: String): Boolean = extension(fileName) == "pdf"

    /**
     * Unknown or missing extensions fall back to image/jpeg.
     */
    fun imageMimeType(fileName: String): String = when (extension(fileName)) {
        "png" -> "image/png"; "gif" -> "image/gif"; "webp" -> "image/webp"
        "heic" -> "image/heic"; "heif" -> "image/heif"; else -> "image/jpeg"
    }

    /**
     * Returns "" when the last segment has no dot, so "dir.v2/clip" matches no set even though an
     * earlier segment has a dot.
     */
    private fun extension(fileName: String): String =
        fileName.substringAfterLast('/').let {
            if ('.' in it) it.substringAfterLast('.').lowercase(Locale.ROOT) else ""
        }
}
