package com.vellabex.app.ui.screens

/** Display model for a one-time item (a photo or a video). */
data class ViewOnceUi(
    val video: Boolean = false,
    val opened: Boolean = false,
    val status: FileStatus = FileStatus.READY,
)
