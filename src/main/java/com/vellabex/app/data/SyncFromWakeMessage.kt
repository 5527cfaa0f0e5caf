package com.vellabex.app.data

import com.vellabex.core.api.PendingInboxMessage
import com.vellabex.core.relay.IncomingMessage

/** Recibe un mensaje pendiente; si se procesó, anota su id en [done]. */
internal suspend fun syncFromWakeMessage(
    engine: ChatEngine,
    m: PendingInboxMessage,
    done: MutableList<String>,
) {
    // When receive returns false, the id is left out of done and isn't marked processed.
    if (engine.receive(IncomingMessage(m.messageId, m.conversationId, m.senderId, m.envelope, m.createdAt))) {
        done += m.messageId
    }
}
