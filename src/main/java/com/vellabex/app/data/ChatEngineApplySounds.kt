package com.vellabex.app.data

/** Enable or disable chat sound effects for [conversationId]. */
internal suspend fun ChatEngine.applySounds(
    conversationId: String,
    enabled: Boolean,
) {
    // An unknown conversation returns here without storing anything.
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    updatePeer(peerId) { it.copy(moSoundsEnabled = enabled) }
}
