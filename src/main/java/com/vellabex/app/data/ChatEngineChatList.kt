package com.vellabex.app.data

import com.vellabex.core.api.ApiException
import com.vellabex.core.i18n.L
import com.vellabex.core.session.ArchivedChats
import com.vellabex.core.session.ChatClear
import com.vellabex.core.session.ChatPins
import com.vellabex.core.session.StoredConversation
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.SystemLines
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The chats list's own actions: pin, archive, mute and the ways of deleting a chat, and the relay's
// word that the peer cleared or deleted a chat or deleted their account.

/** Pins or unpins; false when the pin limit (ChatPins.MAX) leaves no room. */
fun ChatEngine.togglePin(conversationId: String): Boolean {
    val pins = if (conversationId in saved.pinned) saved.pinned - conversationId
    else ChatPins.INSTANCE.pin(saved.pinned, conversationId, saved.conversations.map { it.id }.toSet()) ?: return false
    saved = saved.copy(pinned = pins)
    _state.update { it.copy(pinned = pins) }
    persistState()
    return true
}

fun ChatEngine.archive(conversationId: String) {
    setArchived(conversationId, true)
    notify(L("notice.chatArchived"))
}

fun ChatEngine.unarchive(conversationId: String) {
    setArchived(conversationId, false)
    notify(L("notice.chatRestored"))
}

/** Moves a chat into or out of Archived; one kept archived stops notifying (serverMuted). */
internal fun ChatEngine.setArchived(conversationId: String, archived: Boolean) {
    val list = saved.archived - conversationId + listOfNotNull(conversationId.takeIf { archived })
    saved = saved.copy(archived = list)
    _state.update { it.copy(archived = list.toSet()) }
    persistState()
    if (archived && saved.keepArchived) notifier.cancel(conversationId)
    syncMute(conversationId)
}

/** Mutes ([enabled] false) or unmutes the chat's notifications. */
fun ChatEngine.setNotifications(conversationId: String, enabled: Boolean) {
    scope.launch { guard("Silencio") { applyNotifications(enabled, conversationId) } }
}

/** Whether the server should keep quiet about this chat: muted by hand, or kept archived. */
internal fun ChatEngine.serverMuted(conversationId: String): Boolean {
    val peer = saved.conversations.firstOrNull { it.id == conversationId }?.let { saved.peers[it.peerId] }
    return ArchivedChats.serverMuted(peer?.notificationsEnabled == false, conversationId, saved.archived, saved.keepArchived)
}

internal fun ChatEngine.syncMute(conversationId: String) {
    val muted = serverMuted(conversationId)
    scope.launch { guard("Silencio") { SyncMuteRemote(this@syncMute, conversationId, muted)() } }
}

/** Sends each chat's mute whose last synced value differs. */
internal fun ChatEngine.resyncMutes() {
    saved.conversations.filter { saved.syncedMutes[it.id] != serverMuted(it.id) }.forEach { syncMute(it.id) }
}

/** Deletes the chat's messages on this phone, or ([forEveryone]) on both phones; the chat stays. */
fun ChatEngine.deleteMessages(conversationId: String, forEveryone: Boolean) = busy("Vaciar") {
    if (forEveryone) try {
        api.clearConversation(conversationId)
    } catch (e: IOException) {
        notify(userFacing(e, L("notice.clearFailed")))
        return@busy
    }
    clearThread(conversationId, System.currentTimeMillis(), if (forEveryone) SystemLines.chatClearedForEveryone() else SystemLines.chatClearedHere())
}

/** Deletes the chat on both phones: the relay ends it and tells the peer. */
fun ChatEngine.deleteChat(conversationId: String) = busy("Borrar chat") {
    try {
        api.leaveConversation(conversationId)
    } catch (e: IOException) {
        notify(L(if (e is ApiException) "notice.deleteChatFailed" else "notice.deleteChatOffline"))
        return@busy
    }
    dropChat(conversationId)
    notify(L("notice.chatDeletedHere"))
}

/** Leaves the chat and drops it from this phone; the relay may know it no more (a deleted peer). */
fun ChatEngine.removeChat(conversationId: String) = busy("Quitar chat") {
    guard("Quitar chat") { api.leaveConversation(conversationId) }
    dropChat(conversationId)
    notify(L("notice.chatDeletedHere"))
}

/** The relay's word on a chat: cleared or deleted by the peer, or the peer's account deleted. */
internal suspend fun ChatEngine.onChatEvent(conversationId: String, event: ChatEvent, occurredAt: String? = null) {
    if (saved.conversations.none { it.id == conversationId }) return
    when (event) {
        ChatEvent.CLEARED -> {
            val at = occurredAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
            clearThread(conversationId, at ?: System.currentTimeMillis(), SystemLines.chatClearedByPeer())
        }
        ChatEvent.DELETED -> {
            dropChat(conversationId)
            notify(L("notice.chatUnavailable"))
        }
        ChatEvent.ACCOUNT_DELETED -> {
            val chat = conversation(conversationId)?.takeUnless { it.peerAccountDeleted } ?: return
            updateConversations { list ->
                list.map { if (it.id == conversationId) it.copy(peerAccountDeleted = true) else it }
            }
            appendNotice(conversationId, SystemLines.peerDeletedAccount(chat.peerName), System.currentTimeMillis())
        }
    }
}

internal enum class ChatEvent { CLEARED, DELETED, ACCOUNT_DELETED }

/** Empties the thread up to now, leaving the clear's notice (ChatClear). */
private suspend fun ChatEngine.clearThread(conversationId: String, clearedAt: Long, noticeText: String) {
    withThreads {
        val messages = _state.value.threads[conversationId].orEmpty()
        val cleared = ChatClear.apply(messages, conversationId, clearedAt, noticeText) ?: return@withThreads
        cleared.wiped.forEach { deleteAttachmentFiles(it.attachment?.key) }
        replaceThread(conversationId, cleared.kept)
    }
}

private suspend fun ChatEngine.replaceThread(conversationId: String, messages: List<StoredMessage>) {
    _state.update { it.copy(threads = it.threads + (conversationId to messages)) }
    ThreadWriter(this, conversationId, messages)()
}

/** Forgets the chat here: its entry, thread (with its attachments' files), pin and archive mark; an open thread closes. */
internal fun ChatEngine.dropChat(conversationId: String) {
    _state.value.threads[conversationId].orEmpty().forEach { deleteAttachmentFiles(it.attachment?.key) }
    saved = saved.copy(pinned = saved.pinned - conversationId, archived = saved.archived - conversationId)
    updateConversations { list -> list.filter { it.id != conversationId } }
    _state.update { s ->
        s.copy(
            threads = s.threads - conversationId, pinned = saved.pinned, archived = saved.archived.toSet(),
            openConversationId = s.openConversationId.takeIf { it != conversationId },
        )
    }
    files.delete(ChatEngine.threadFile(conversationId))
    notifier.cancel(conversationId)
}

/** When the chat was last active: its last message, else its creation. */
internal fun ChatEngine.lastActivity(chat: StoredConversation): Long =
    _state.value.threads[chat.id]?.lastOrNull()?.sentAt
        ?: runCatching { Instant.parse(chat.createdAt).toEpochMilli() }.getOrDefault(0L)
