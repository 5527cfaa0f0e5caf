package com.vellabex.core.protocol

import kotlinx.serialization.Serializable

/**
 * Every field except body has a default, so input that omits them still decodes, with v as 1 and
 * pv as 3 rather than null; input without body fails to decode. The reply, edit, delete, reaction,
 * decrypt-failure and resend fields stay null when unused.
 */
@Serializable
data class TextMessagePayload(
    val v: Int = 1,
    /** Protocol version of the sender. */
    val pv: Int? = 3,
    val sk: String? = null,
    val body: String,                     // message body
    val replyId: String? = null,
    /** Text shown as the preview of the replied-to message. */
    val replyPreview: String? = null,
    /** Whether the quoted message in [replyPreview] is the sender's own. */
    val replyIsMine: Boolean? = null,
    val editOf: String? = null,
    val deleteOf: String? = null,
    val ttlSeconds: Int? = null,
    /** Id of a view-once message that was opened. */
    val viewOnceOpenedOf: String? = null,
    /** Id of the view-once message this control acknowledges. */
    val viewOnceAckId: String? = null,
    /** Prekey id (as text) the acknowledged view-once message was sealed to. */
    val viewOnceKeyId: String? = null,
    /** Disappearing-messages timer to apply, in seconds. */
    val setDisappearingSeconds: Int? = null,
    /** Id of the message reacted to; [reaction] holds the reaction itself. */
    val reactTo: String? = null,
    val reaction: String? = null,
    /** Safety verification marker, carried as a string. */
    val safetyVerified: String? = null,
    /** Id of a message that could not be decrypted. */
    val decryptFailedOf: String? = null,
    /** Further ids of messages that could not be decrypted, alongside [decryptFailedOf]. */
    val decryptFailedOfMore: List<String>? = null,
    /** Reason the decryption failed. */
    val decryptFailedReason: String? = null,
    /** Id of a message to resend. */
    val resendOf: String? = null,
    /** Further ids of messages to resend, alongside [resendOf]. */
    val resendOfMore: List<String>? = null,
    val rd: Long? = null,
    val ty: Boolean? = null
)
