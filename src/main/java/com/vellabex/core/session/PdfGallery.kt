package com.vellabex.core.session

import com.vellabex.core.protocol.AttachmentNames

/**
 * Which messages of a conversation are browsable PDFs, and where a tapped
 * one sits among them.
 */
object PdfGallery {

    /** A live, non-system, non-view-once file attachment named as a PDF. */
    fun browsable(m: StoredMessage): Boolean =
        m.attachment?.let {
            // Deleted, system and view-once attachments are excluded, even when the file is a PDF.
            !m.deleted && !m.system && it.kind == "file" && !it.viewOnce &&
                AttachmentNames.isPdf(it.name)
        } ?: false

    /**
     * The ids of the browsable messages in [messages] and the position of
     * [id] among them, or null when [id] is not one of them.
     */
    fun pick(messages: List<StoredMessage>, id: String): Pick? {
        // Keeps the conversation's order, so positions follow [messages].
        val ids = messages.filter { browsable(it) }.map { it.id }
        // If an id repeats, the first occurrence is used.
        val i = ids.indexOf(id)
        return if (i < 0) null else Pick(ids, i)
    }

    /**
     * [start] is an index into [ids], not into the full message list.
     */
    data class Pick(val ids: List<String>, val start: Int)
}
