/*
 * Hands a decrypted payload to ratchet.learnFromPayload for the conversation's peer, first logging
 * "v2-from-v3" when a content-kind message comes from a peer whose courier record has v3 set.
 */
package com.vellabex.app.data

import com.vellabex.core.ratchet.RatchetPolicy
import com.vellabex.core.relay.IncomingMessage
import com.vellabex.core.session.StoredConversation

internal suspend fun ChatEngine.openLearn(
    message: IncomingMessage,
    conversation: StoredConversation,
    plain: ByteArray
) {
    if (message.envelope.kind in RatchetPolicy.CONTENT_KINDS &&
        ratchet.courier.record(conversation.peerId).v3
    ) {
        ratchet.log("v2-from-v3", message.envelope.kind, message.messageId)
    }
    ratchet.learnFromPayload(conversation.peerId, plain)
}
