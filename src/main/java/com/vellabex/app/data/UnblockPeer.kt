package com.vellabex.app.data

class UnblockPeer(private val engine: ChatEngine, private val conversationId: String) {
    /**
     * Clears the peer's blocked flag, drops banked block leaves for the
     * peer's conversations, and reconnects the relay when the engine is
     * in the foreground with an active account.
     */
    suspend operator fun invoke() {
        val conv = engine.saved.conversations.firstOrNull { it.id == conversationId } ?: return
        // A conversation without a peer has nothing to unblock.
        val peerId = conv.peerId ?: return
        engine.updatePeer(peerId) { it.copy(blocked = false) }
        val peerConvIds = engine.saved.conversations.filter { it.peerId == peerId }.map { it.id }.toSet()
        // Removes leaves by conversation id and by peer lookup; persists only when subtract
        // returns true.
        if (engine.blockLeaves.subtract(peerConvIds + engine.blockLeaves.conversationsOf(peerId))) engine.persistBlockLeaves()
        // The relay is reconnected only in the foreground with an active account.
        if (engine.foreground && engine._state.value.phase == AccountPhase.ACTIVE) engine.connectRelay()
    }
}
