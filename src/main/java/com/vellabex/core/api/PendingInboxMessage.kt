package com.vellabex.core.api

import com.vellabex.core.crypto.Envelope
import com.vellabex.core.crypto.EnvelopeWire
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

// One pending inbox message; createdAt/expiresAt are optional and only encoded when set.
@Serializable
data class PendingInboxMessage(
    val messageId: String,
    val conversationId: String,
    val senderId: String,
    @Serializable(with = WireEnvelopeSerializer::class) val envelope: Envelope,
    val createdAt: String? = null,
    val expiresAt: String? = null,
)

/**
 * [EnvelopeWire.Serializer] as a Kotlin object: the serialization plugin cannot instantiate the
 * Java class named in `@Serializable(with = ...)`.
 */
internal object WireEnvelopeSerializer : KSerializer<Envelope> by EnvelopeWire.Serializer.INSTANCE
