package com.vellabex.app.data

import com.vellabex.core.session.ResetResend
import com.vellabex.core.session.StoredMessage

// Re-sends a stored message to the conversation of a reset entry.
suspend fun ChatEngine.resendAfterResetEntry(entry: ResetResend, clientMsgId: String, stored: StoredMessage, ttl: Int?, resendOf: String?, more: List<String>) {
    val conversationId = entry.conversationId
    // The resend marker is the caller's [resendOf], not [stored.id]; [more] is passed through
    // unchanged.
    transmit(
        conversationId,
        clientMsgId,
        textPayload(stored.text, ttl, stored.reply, resendOf, more),
    )
}
