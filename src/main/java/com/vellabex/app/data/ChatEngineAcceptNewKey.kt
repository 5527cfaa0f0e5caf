package com.vellabex.app.data

import com.vellabex.core.i18n.L
import kotlinx.coroutines.flow.update

/**
 * Resolving a key change: the user accepted the new identity of the peer and
 * this device adopts it.
 */
internal suspend fun ChatEngine.acceptNewKeyFor(conversationId: String) {
    // An unknown conversation id is ignored.
    val conversation = saved.conversations.firstOrNull { it.id == conversationId } ?: return
    // Returns early unless a key change is pending, so repeat calls do nothing.
    if (!keyChanged(conversation)) return
    trust.acceptIdentity(conversation.peerId, conversation.peerIdentity)
    persistTrust()
    updatePeer(conversation.peerId) { copy(keyChangedAt = null) }
    publishChangedKeys()
    // Forget that the hold warning was shown for this conversation.
    heldWarned.remove(conversationId)
    _state.update { it.copy(notice = L("account.newKeyAccepted")) }
    // Dial out to the relay when in the foreground and calls don't need it.
    if (foreground && !callsNeedRelay()) {
        _state.update { it.copy(confirmingKey = false) }
        connectRelay()
    }
}
