/*
 * Calls ratchet.peerVersion for the conversation's peer and discards its result.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation

private suspend fun ChatEngine.openThreadPeerVersion(conversation: StoredConversation) {
    ratchet.peerVersion(conversation.peerId)
}
