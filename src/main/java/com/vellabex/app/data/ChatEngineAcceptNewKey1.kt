package com.vellabex.app.data

import com.vellabex.core.i18n.L
import com.vellabex.core.session.PeerSettings
import kotlinx.coroutines.flow.update

internal object ChatEngineAcceptNewKey1 {
    fun resetPeerSettings(settings: PeerSettings): PeerSettings = resetPeerSettingsImpl(settings)

    private fun resetPeerSettingsImpl(settings: PeerSettings): PeerSettings = settings.copy(
        verifiedSafetyNumber = null,
    )

    /** Trusts the peer's changed identity key and drops the ratchet session built on the old one. */
    suspend fun ChatEngine.acceptNewKey(conversationId: String) {
        val conversation =
            saved.conversations.firstOrNull { it.id == conversationId } ?: return
        // Returns early when no key change is recorded, so repeated calls do nothing.
        if (!keyChanged(conversation)) return
        trust.acceptIdentity(conversation.peerId, conversation.peerIdentity)
        persistTrust()
        // Drops the session after trusting the new key so the next one is built on it.
        ratchet.courier.forget(conversation.peerId)
        // Clear the recorded key change alongside the pin; a verification was of the old key.
        updateConversations { list -> list.map { if (it.id == conversationId) it.copy(keyMismatch = false) else it } }
        updatePeer(conversation.peerId) { resetPeerSettings(it) }
        publishChangedKeys()
        _state.update { it.copy(notice = L("account.newKeyAccepted")) }
        // Resumes the relay while in the foreground and not already connected.
        if (foreground && !relay.isConnected) connectRelay()
    }
}
