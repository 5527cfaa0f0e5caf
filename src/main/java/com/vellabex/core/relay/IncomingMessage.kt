package com.vellabex.core.relay

import com.vellabex.core.crypto.Envelope

/** A message the relay delivered, with its [envelope]. */
data class IncomingMessage(
    val messageId: String,
    val conversationId: String,
    val senderId: String,
    val envelope: Envelope,
    val createdAt: String?,
)
