package com.vellabex.app.data

/** Mute or unmute the chat. Muting also cancels anything already on the tray for that chat. */
internal suspend fun ChatEngine.applyNotifications(
    enabled: Boolean,
    conversationId: String,
) {
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    updatePeer(peerId) { it.copy(notificationsEnabled = enabled) }
    if (!enabled) notifier.cancel(conversationId, false)
    // Runs for both mute and unmute, after the stored flag changes.
    syncMute(conversationId)
}
