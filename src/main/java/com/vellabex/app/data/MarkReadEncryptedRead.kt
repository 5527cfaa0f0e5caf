package com.vellabex.app.data

/** Mark-read branch of [markReadRoute] when the route is encrypted. */
internal suspend fun ChatEngine.markReadEncryptedRead(conversationId: String) {
    // markReadRoute reaches this only for the ENCRYPTED route, inside withThreads.
    sendEncryptedRead(conversationId)
}
