package com.vellabex.app.data

// Record every distinct conversation peer with the ratchet courier.
suspend fun ChatEngine.restoreRatchetPeers() {
    // Deduplicated so a peer with several conversations is recorded once.
    val peers = saved.conversations.map { it.peerId }.distinct()
    for (id in peers) ratchet.courier.record(id)
}
