package com.vellabex.app.data

/**
 * Desbloquea el contacto de la conversación, retira sus conversaciones
 * de las salidas por bloqueo y reconecta el relay si la app está en
 * primer plano con la cuenta activa.
 */
suspend fun ChatEngine.unblockConversation(conversationId: String) {
    // An unknown conversation has no peer to unblock.
    val peerId = saved.conversations.firstOrNull { it.id == conversationId }?.peerId ?: return
    updatePeer(peerId) { it.copy(blocked = false) }
    val conversationIds = saved.conversations.filter { it.peerId == peerId }.map { it.id }.toSet()
    // Also removes leaves recorded under the peer, and persists only when subtract reports a
    // change.
    if (blockLeaves.subtract(conversationIds + blockLeaves.conversationsOf(peerId))) {
        persistBlockLeaves()
    }
    if (foreground && _state.value.phase == AccountPhase.ACTIVE) {
        connectRelay()
    }
}
