package com.vellabex.app.data

/** Registra el muteo como sincronizado solo si el servidor ya lo
 * refleja y aún no estaba registrado con ese valor. */
suspend fun ChatEngine.applySyncedMute(conversationId: String, muted: Boolean) {
    // Skips when the server disagrees or the same value is already recorded, which avoids needless
    // persists.
    if (serverMuted(conversationId) != muted || saved.syncedMutes[conversationId] == muted) {
        return
    }
    saved =
        saved.copy(
            syncedMutes = saved.syncedMutes + (conversationId to muted),
        )
    persistState()
}
