/*
 * Deletes messages past their expiry time from every conversation, stopping their uploads and
 * removing attachment files first, then lowers each unread badge by the expired messages it
 * counted.
 */
package com.vellabex.app.data

import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage

internal suspend fun ChatEngine.purgeExpired() {
    val now = System.currentTimeMillis()
    for ((convId, list) in _state.value.threads) {
        // A null expireAt becomes Long.MAX_VALUE, so such messages never expire.
        val expired = list.filter { (it.expireAt ?: Long.MAX_VALUE) <= now }
        if (expired.isEmpty()) continue
        for (m in expired) {
            stopUpload(m) // cancel any in-flight upload
            deleteAttachmentFiles(m.attachment?.key) // delete on-disk attachment files
        }
        val expiredIds = expired.map { it.id }.toSet()
        // The unread badge covers the latest `unread` incoming messages; count how many
        // of those are expiring, using the badge from the stored state.
        val prevUnread = saved.conversations.firstOrNull { it.id == convId }?.unread ?: 0
        // Example: prevUnread 3 marks the last three incoming non-system messages; if one expired,
        // the badge goes from 3 to 2.
        val newlyReadIds = list.filter { !it.mine && !it.system }
            .takeLast(prevUnread).map { it.id }.toSet()
        val expiredUnread = expiredIds.count { it in newlyReadIds }

        updateMessages(convId) { cur ->
            cur.filterNot { it.id in expiredIds }
        }
        if (expiredUnread > 0) {
            updateConversations { convs ->
                convs.map { c ->
                    if (c.id == convId) c.copy(unread = (c.unread - expiredUnread).coerceAtLeast(0)) else c
                }
            }
            // The notification is cleared only when every unread message expired.
            if (prevUnread == expiredUnread) notifier.cancel(convId, false)
        }
    }
}
