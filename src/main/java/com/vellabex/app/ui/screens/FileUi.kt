package com.vellabex.app.ui.screens

/**
 * UI model of a file shown on the chat screen.
 */
data class FileUi(
    val name: String,
    val size: Long,
    val status: FileStatus,
    val image: Boolean = false,
    val preview: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val key: String? = null,
    val large: Boolean = false,
)
