package com.vellabex.core.ratchet

/** One message to seal with the ratchet: its plaintext and the fields that travel in the clear. */
class OutgoingMessage(
    val conversationId: String,
    val kind: String,
    val sentAt: Long,
    val plaintext: ByteArray,
    val blobId: String? = null,
)
