package com.vellabex.app.ui.screens

import androidx.compose.ui.graphics.ImageBitmap

/**
 * One row in the chat list. Holds display fields only.
 */
internal data class ChatRowUi(
    val conversationId: String,
    val name: String,
    /** Last message preview, or null. */
    val preview: String?,
    /** Last-activity time (a display string), or null. */
    val time: String?,
    val unread: Int,
    val avatar: ImageBitmap? = null,
    val typing: Boolean = false,
    val accountDeleted: Boolean = false,
    val keyChanged: Boolean = false,
    /** Per-chat verified state -- presentation-only bool, not the keys. */
    val verified: Boolean = false,
    /** Delivery state shown on the row, or null. */
    val delivery: Delivery? = null,
    /** A draft exists for this chat. */
    val draft: Boolean = false,
    val canRestore: Boolean = true,
    val pinned: Boolean = false,
    val unsent: Int = 0,
)
