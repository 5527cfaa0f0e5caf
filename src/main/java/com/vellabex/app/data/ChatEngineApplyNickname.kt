package com.vellabex.app.data

/**
 * Set the local nickname for [conversationId]'s contact, capped at 64 characters.
 * Re-picking the current nickname leaves storage untouched.
 */
internal suspend fun ChatEngine.applyNickname(
    nickname: String,
    conversationId: String,
) {
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    val name = nickname.take(64)
    // Compared after capping, so a 70-character name whose first 64 characters match skips the
    // write.
    if (peerSettings(peerId).nickname != name) updatePeer(peerId) { it.copy(nickname = name) }
}
