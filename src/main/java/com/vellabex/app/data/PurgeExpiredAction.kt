/*
 * Walks every thread in the engine state and, for expired messages, stops uploads, deletes
 * attachment files, removes them from the thread and lowers the conversation's unread count by how
 * many were unread.
 */
package com.vellabex.app.data

/** Enforces the self-destruct timer locally — drops every message whose expireAt has passed. */
internal class PurgeExpiredAction(private val engine: ChatEngine) {
    suspend operator fun invoke() {
        val now = System.currentTimeMillis()
        for ((cid, messages) in engine._state.value.threads) {
            // A null expireAt maps to Long.MAX_VALUE, so that message never expires.
            val expired = messages.filter { (it.expireAt ?: Long.MAX_VALUE) <= now }
            if (expired.isEmpty()) continue
            expired.forEach { engine.stopUpload(it); engine.deleteAttachmentFiles(it.attachment?.key) }
            val expiredIds = expired.map { it.id }.toSet()
            val conv = engine.saved.conversations.firstOrNull { it.id == cid }
            val unreadCount = conv?.unread ?: 0
            // The unread set is the last unread-count messages that are neither mine nor system;
            // e.g. unread 2 marks the final two incoming messages.
            val unreadIds = messages.filter { !it.mine && !it.system }.takeLast(unreadCount).map { it.id }.toSet()
            val expiredUnread = expiredIds.count { it in unreadIds }
            engine.updateMessages(cid) { list -> list.filterNot { it.id in expiredIds } }
            if (expiredUnread > 0) {
                engine.updateConversations { convs -> convs.map {
                    if (it.id == cid) it.copy(unread = (it.unread - expiredUnread).coerceAtLeast(0)) else it
                } }
                // The notification is cancelled only when every unread message expired.
                if (unreadCount == expiredUnread) engine.notifier.cancel(cid, false)
            }
        }
    }
}
