package com.vellabex.app.data

import com.vellabex.core.protocol.CallOutcome

/** Appends a call line to the conversation, guarded under "Llamada". */
internal suspend fun ChatEngine.guardedCallLine(
    conversationId: String,
    callId: String,
    media: String,
    outcome: CallOutcome,
    isOutgoing: Boolean,
    seconds: Int?,
    atMs: Long,
) {
    guard("Llamada") {
        // seconds may be null; it is passed on unchanged to appendCallLine.
        appendCallLine(conversationId, callId, media, outcome, isOutgoing, seconds, atMs)
    }
}
