package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * A resend pending after a key reset, kept as persistable state.
 */
@Serializable
data class ResetResend(
    val peerId: String,
    /** The conversation the unsent line lives in. */
    val conversationId: String,
    /** The unsent line. */
    val lineId: String,
    val unopenedId: String,
    /** The root of the resend chain. */
    val rootId: String,
    val at: Long,
)
