/*
 * Unarchives a conversation on an incoming call when the archive rules allow it, running under the
 * "Archivados" guard.
 */
package com.vellabex.app.data

import com.vellabex.core.session.ArchivedChats

/** Guarded unarchive-on-activity for an incoming call. */
internal suspend fun ChatEngine.archiveOnIncoming(conversationId: String) {
    guard("Archivados") {
        withThreads {
            // The decision uses the saved archived and keep-archived values; a false result leaves
            // the archive unchanged.
            if (ArchivedChats.unarchivesOnActivity(conversationId, saved.archived, saved.keepArchived)) {
                setArchived(conversationId, false)
            }
        }
    }
}
