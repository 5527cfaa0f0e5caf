/*
 * Builds and resolves reply quotes for chat messages. `quote` turns a stored message into a
 * `StoredReply` whose preview is capped at `PREVIEW_MAX` characters. The `incoming` overloads
 * build one from the reply fields of a received file or text payload. `original` finds the quoted
 * message, first by id and then, for received replies, by matching preview text, and reports
 * whether the match is unique.
 */
package com.vellabex.core.session

import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.FileMeta
import com.vellabex.core.protocol.TextMessagePayload
import com.vellabex.core.protocol.ViewOnce
import com.vellabex.core.protocol.threadPreview

object ChatReply {

    const val PREVIEW_MAX = 120

    /**
     * Checked in order: deleted, opened view-once, attachment, then plain text.
     */
    fun preview(message: StoredMessage): String = when {
        message.deleted -> "Mensaje eliminado"
        message.viewOnceOpened -> ViewOnce.openedText(ViewOnce.openedIsVideo(message.text))
        message.attachment != null -> message.attachment.threadPreview()
        else -> message.text
    }

    fun quote(message: StoredMessage): StoredReply =
        StoredReply(id = message.id, preview = preview(message).take(PREVIEW_MAX), mine = message.mine)

    fun incoming(meta: FileMeta, messages: List<StoredMessage>): StoredReply? =
        incoming(meta.replyId, meta.replyPreview, meta.replyIsMine, messages)

    fun incoming(payload: TextMessagePayload, messages: List<StoredMessage>): StoredReply? =
        incoming(payload.replyId, payload.replyPreview, payload.replyIsMine, messages)

    /**
     * An id match is always unique. Otherwise it searches only when neither the reply nor the
     * quote is ours. It takes the newest received, non-system, non-deleted message sent no later
     * than the reply whose capped preview equals the quote, and marks it unique only if one
     * candidate fits.
     */
    fun original(message: StoredMessage, messages: List<StoredMessage>): Match? {
        val stored = message.reply ?: return null
        original(stored.id, messages)?.let { return Match(it, unique = true) }
        if (message.mine || stored.mine) return null
        // Both sides are cut to `PREVIEW_MAX`, so a longer stored preview still matches a capped
        // quote.
        val quoted = stored.preview.take(PREVIEW_MAX)
        if (quoted.isEmpty()) return null
        val candidates = messages.filter {
            !it.mine && !it.system && !it.deleted && it.id != message.id &&
                it.sentAt <= message.sentAt && preview(it).take(PREVIEW_MAX) == quoted
        }
        val newest = candidates.maxByOrNull { it.sentAt } ?: return null
        return Match(newest, unique = candidates.size == 1)
    }

    fun original(target: String, messages: List<StoredMessage>): StoredMessage? {
        if (target.isEmpty()) return null
        // System messages are never returned by id.
        messages.find { it.id == target && !it.system }?.let { return it }
        // A "local-" id points at one of our own messages by its client id.
        val outboxKey = target.removePrefix("local-").takeIf { it != target } ?: return null
        return messages.find { it.clientMsgId == outboxKey && it.mine }
    }

    fun author(isYou: Boolean, displayName: String): String = when {
        isYou -> L("chat.you")
        displayName.isEmpty() -> L("chat.quoteAuthorUnknown")
        else -> displayName
    }

    val GONE: String get() = L("chat.replyGone")

    private fun incoming(id: String?, preview: String?, isMine: Boolean?, messages: List<StoredMessage>): StoredReply? {
        // A null or empty id, or a null preview, gives no reply; an empty preview is kept.
        val messageId = id?.takeIf { it.isNotEmpty() } ?: return null
        val text = preview ?: return null
        // A found original supplies `mine` directly. Otherwise the sender's flag is inverted, so a
        // missing flag gives `mine = true`.
        val mineMatch = original(messageId, messages)?.mine ?: !(isMine ?: false)
        return StoredReply(id = messageId, preview = text.take(PREVIEW_MAX), mine = mineMatch)
    }

    data class Match(val message: StoredMessage, val unique: Boolean)
}
