/*
 * Serializable wrapper listing pending inbox messages, whose envelopes use the wire envelope
 * serializer.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class PendingInboxResponse(val messages: List<PendingInboxMessage>)
