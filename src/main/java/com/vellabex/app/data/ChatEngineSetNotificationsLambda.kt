/*
 * Switches notifications for the peer behind a conversation, then re-syncs that conversation's
 * mute state. Conversations that are unknown or have no peer are ignored.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings

/** Enable/disable notifications from one peer. */
internal class ChatEngineSetNotificationsLambda(val engine: ChatEngine,
                                                 val enabled: Boolean,
                                                 val conversationId: String) {

    suspend operator fun invoke() {
        val conv = engine.saved.conversations.firstOrNull { it.id == conversationId } ?: return
        val peerId = conv.peerId ?: return
        engine.updatePeer(peerId) { s -> s.copy(notificationsEnabled = enabled) }
        // Disabling also cancels notifications already shown for this conversation; enabling does
        // not bring any back.
        if (!enabled) engine.notifier.cancel(conversationId, false)
        engine.syncMute(conversationId)
    }

    companion object {
        /** Enable/disable notifications from a peer. */
        fun settingsLambda(enabled: Boolean, s: PeerSettings) = s.copy(notificationsEnabled = enabled)
    }
}
