package com.vellabex.core.session

import kotlinx.serialization.Serializable

/** A chat message in its serializable stored form. */
@Serializable
data class StoredMessage(
    val id: String,
    val clientMsgId: String? = null,
    val mine: Boolean,
    val text: String,
    val sentAt: Long,
    val delivery: String? = null,
    val edited: Boolean = false,
    val deleted: Boolean = false,
    /** Borrado solo en este dispositivo (p. ej. un adjunto de una vista ya abierto). */
    val locallyDeleted: Boolean = false,
    val myReaction: String? = null,
    val theirReaction: String? = null,
    val sealedTo: String? = null,
    val expireAt: Long? = null,
    val system: Boolean = false,
    val attachment: StoredAttachment? = null,
    val viewOnceOpened: Boolean = false,
    val reply: StoredReply? = null,
    val deliveredAt: Long? = null,
    val readAt: Long? = null,
    val resendOf: String? = null,
    val resendOfMore: List<String>? = null,
)
