package com.vellabex.app.data

/** Per-chat message tone: stamp (or clear) the uri and retune the per-tone channels. */
internal suspend fun ChatEngine.applyMessageSound(
    conversationId: String,
    sound: String?,
    name: String?,
) {
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    updatePeer(peerId) {
        it.copy(
            messageSound = sound,
            // The name is only kept together with a sound.
            messageSoundName = if (sound != null) name else null,
        )
    }
    // Runs after the peer update, so the tone channels are rebuilt with this sound set or cleared.
    notifier.syncToneChannels(saved.peers.values)
}
