package com.vellabex.app.data

import kotlinx.coroutines.flow.update

/**
 * Toggles the keep-archived setting and persists it. Enabling it cancels the notifications of
 * archived chats; mutes are resynced afterwards.
 */
fun ChatEngine.setKeepArchived(keep: Boolean) {
    // An unchanged value skips persisting, cancelling and resyncing.
    if (keep == saved.keepArchived) return
    saved = saved.copy(keepArchived = keep)
    _state.update { it.copy(keepArchived = keep) }
    persistState()
    if (keep) {
        // Only enabling cancels notifications.
        saved.archived.forEach { notifier.cancel(it) }
    }
    resyncMutes()
}
