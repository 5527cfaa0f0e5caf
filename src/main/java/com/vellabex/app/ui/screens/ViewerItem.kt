package com.vellabex.app.ui.screens

/** One media item for the viewer. */
data class ViewerItem(
    val id: String,
    val key: String?,
    val name: String,
    val video: Boolean = false,
    val durationMs: Long = 0,
)
