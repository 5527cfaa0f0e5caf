package com.vellabex.core.session

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from stored data and still decode, taking the default.
 */
@Serializable
data class StoredConversation(
    val id: String,
    val peerId: String,
    val peerName: String,
    val peerIdentity: String,
    val createdAt: String,
    val unread: Int = 0,
    val peerAvatarAt: String? = null,
    /** The peer's key does not match the one stored for this conversation. */
    val keyMismatch: Boolean = false,
    /** The peer deleted their account. */
    val peerAccountDeleted: Boolean = false,
)
