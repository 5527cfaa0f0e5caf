package com.vellabex.app.call

/**
 * An incoming call announced by the peer.
 *
 * @param declined true when the call was declined.
 */
data class AnnouncedCall(
    val callId: String,
    val conversationId: String,
    val peerName: String,
    val video: Boolean,
    val declined: Boolean = false,
    /** true when the user has answered the call. */
    val answering: Boolean = false,
)
