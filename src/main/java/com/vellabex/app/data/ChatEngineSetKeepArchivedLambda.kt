/*
 * Updates the keep-archived flag in saved data and UI state, persists it, then re-applies mute
 * handling. Setting the value it already has does nothing.
 */
package com.vellabex.app.data

import kotlinx.coroutines.flow.update

/**
 * Toggle keeping chats archived. Takes effect immediately; enabling it also
 * dismisses the standing notifications of chats that are already archived.
 */
internal class ChatEngineSetKeepArchivedLambda(val keep: Boolean,
                                                val engine: ChatEngine) {

    /**
     * Toggle keeping chats archived. Takes effect immediately; enabling it also
     * dismisses the standing notifications of chats that are already archived.
     */
    suspend operator fun invoke() {
        if (keep == engine.saved.keepArchived) return
        engine.saved = engine.saved.copy(keepArchived = keep)
        engine._state.update { it.copy(keepArchived = keep) }
        engine.persistState()
        // Only enabling cancels notifications, one per archived id; disabling leaves them alone,
        // but resyncMutes runs in both cases.
        if (keep) for (id in engine.saved.archived) engine.notifier.cancel(id)
        engine.resyncMutes()
    }
}
