/*
 * Display data for one video; the key and dimensions may be null, and the name has a default.
 */
package com.vellabex.app.ui.screens

data class VideoUi(
    val key: String?,
    val durationMs: Long,
    val size: Long,
    val width: Int?,
    val height: Int?,
    val status: FileStatus,
    val poster: Boolean,
    val name: String = "video.mp4",
)
