package com.vellabex.core.api

import kotlinx.serialization.Serializable

/**
 * A freshly created invite: the code to hand over, the payload its QR shows, the conversation the
 * invitee will join and when the code expires (an ISO-8601 instant). All fields are required.
 */
@Serializable
data class InviteResponse(
    val code: String,
    val qrPayload: String,
    val conversationId: String,
    val expiresAt: String,
)
