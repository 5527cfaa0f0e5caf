package com.vellabex.app.data

/** Sounds are a per-chat toggle held on the contact's local settings.
 *  An unknown conversation, or one with no peer to attach the flag to,
 *  is a no-op.
 */
internal suspend fun ChatEngine.applySounds(
    conversationId: String,
    enabled: Boolean,
) {
    val conv = saved.conversations.firstOrNull { it.id == conversationId } ?: return
    // A conversation without a peer has nowhere to store the flag, so the call does nothing.
    val pid = conv.peerId ?: return
    updatePeer(pid) { it.copy(soundsEnabled = enabled) }
}
