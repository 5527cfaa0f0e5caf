/*
 * Serializable reply pairing a conversation id with an already-member flag.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
public data class AcceptInviteResponse(val conversationId: String, val alreadyMember: Boolean)
