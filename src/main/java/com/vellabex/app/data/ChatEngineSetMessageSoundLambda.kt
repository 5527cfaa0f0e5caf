/*
 * Stores a message tone and its name on the peer behind a conversation, then hands every peer's
 * settings to the notifier so its tone channels match. A missing conversation or peer stops the
 * call before any change.
 */
package com.vellabex.app.data

import com.vellabex.core.session.PeerSettings

/** Set a peer conversation's message tone and its display name. */
internal class ChatEngineSetMessageSoundLambda(val engine: ChatEngine,
                                                val conversationId: String,
                                                val sound: String?,
                                                val name: String?) {

    suspend operator fun invoke() {
        val conv = engine.saved.conversations.firstOrNull { it.id == conversationId } ?: return
        val peerId = conv.peerId ?: return
        engine.updatePeer(peerId) { s ->
            s.copy(
                messageTone = sound,
                messageToneName = if (sound == null) null else name
            )
        }
        // Passes all peers, not just the one changed here.
        engine.notifier.syncToneChannels(engine.saved.peers.values)
    }

    companion object {
        /** Set a peer's message tone; the name is dropped when the tone is cleared. */
        fun settingsLambda(sound: String?, name: String?, s: PeerSettings) = s.copy(messageTone = sound, messageToneName = if (sound == null) null else name)
    }
}
