package com.vellabex.app.ui.screens

/** A file shared in this chat: its id, display name, whether it is mine, its kind, thumbnail key and time. */
public data class SharedFileUi(
    val id: String,
    val name: String,
    val mine: Boolean,
    val kind: String,
    val thumbKey: String?,
    val at: Long,
)
