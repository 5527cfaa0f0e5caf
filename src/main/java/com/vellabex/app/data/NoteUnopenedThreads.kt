package com.vellabex.app.data

/** Flush queued decrypt notices on the thread worker. */
internal suspend fun ChatEngine.noteUnopenedThreads() {
    // Routing through withThreads keeps the flush on the thread worker.
    withThreads { noteUnopenedFlush() }
}
