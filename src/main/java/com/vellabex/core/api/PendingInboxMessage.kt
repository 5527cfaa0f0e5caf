package com.vellabex.core.api

import com.vellabex.core.crypto.Envelope
import com.vellabex.core.crypto.EnvelopeWire
import kotlinx.serialization.Serializable

// One pending inbox message; createdAt/expiresAt are optional and only encoded when set.
@Serializable
data class PendingInboxMessage(
    val messageId: String,
    val conversationId: String,
    val senderId: String,
    @Serializable(with = EnvelopeWire.Serializer::class) val envelope: Envelope,
    val createdAt: String? = null,
    val expiresAt: String? = null,
)
