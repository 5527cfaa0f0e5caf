package com.vellabex.app.data

import com.vellabex.core.session.StoredAttachment
import com.vellabex.core.session.StoredReply

/**
 * Enciphers the opaque bytes as an `audio` attachment reusing [sendAttachment], zeroes the copy,
 * and fires [onSent] with the quoted reply's id only on success.
 */
internal suspend fun ChatEngine.sendVoiceBytesBody(pending: PendingVoice, bytes: ByteArray,
                                            reply: StoredReply?, onSent: (String?) -> Unit, name: String) {
    val sent = sendAttachment(
        conversationId = pending.conversationId,
        plain = bytes,
        null,
        reply,
        stored = { quote ->
            StoredAttachment(
                mime = "audio", t = name, size = bytes.size,
                durationMs = pending.durationMs, quote = quote, status = "ready",
            )
        },
    )
    // The caller's array is zeroed whether or not the send succeeded, so callers must not reuse it
    // afterwards.
    bytes.fill(0)
    // onSent receives null when no reply was quoted.
    if (sent) onSent(reply?.id)
}
