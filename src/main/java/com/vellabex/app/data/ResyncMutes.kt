package com.vellabex.app.data

import kotlinx.coroutines.launch

/**
 * Whether the server should hold back the pushes of [conversationId]: its notifications are off,
 * or it is archived while chats are kept archived.
 */
internal fun ChatEngine.serverMuted(conversationId: String): Boolean {
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId
    val off = saved.peers[peerId]?.notificationsEnabled == false
    return off || (saved.keepArchived && conversationId in saved.archived)
}

/** Sends each mute that the server doesn't hold yet (see SyncMuteRemote). */
internal fun ChatEngine.resyncMutes() {
    for (conversation in saved.conversations) {
        val muted = serverMuted(conversation.id)
        if ((saved.syncedMutes[conversation.id] ?: false) != muted) {
            scope.launch { guard("Silencio") { SyncMuteRemote(this@resyncMutes, conversation.id, muted)() } }
        }
    }
}
