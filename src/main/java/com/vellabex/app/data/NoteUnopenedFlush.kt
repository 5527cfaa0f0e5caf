package com.vellabex.app.data

/** `flushDecryptNotices` step of [noteUnopenedThreads]. */
internal suspend fun ChatEngine.noteUnopenedFlush() {
    // noteUnopenedThreads calls this inside withThreads.
    flushDecryptNotices()
}
