package com.vellabex.core.session

import com.vellabex.core.crypto.CryptoException

/**
 * Aviso unificado de mensajes "no descifrados".
 *
 * Todos los no descifrados de una MISMA conversación se funden en UNA sola
 * línea de sistema que cuenta; si luego se descifra alguno, la línea cuenta
 * los que FALTAN; si se descifran todos, la línea DESAPARECE.
 */
object Undecrypted {

    /** Razón v3; también la que llevan los avisos de control. */
    const val V3_REASON = "v3"

    /** Ventana desde el último mensaje sin descifrar visto. */
    const val WINDOW_MS = 30_000L

    /** Tope de ids recordados (notificados y resueltos). */
    private const val MAX_NOTIFIED = 500

    /** Pasadas 24 h desde el primer pendiente, la línea pasa a su texto
     *  definitivo. */
    const val GIVE_UP_MS = 24L * 60L * 60L * 1000L

    /** Texto de la línea viva con el número de pendientes. */
    fun pendingText(count: Int): String = SystemLines.undecryptedPending(count)

    /** Texto DEFINITIVO cuando los pendientes se dan por perdidos; el nombre
     *  lo decide quien llama. */
    fun finalText(count: Int, name: String?): String =
        SystemLines.undecryptedLost(count, name)

    /** Mapea una [CryptoException] a la razón que acompaña al mensaje.
     *  `null` = no se notifica. */
    fun reason(reason: CryptoException.Reason): String? =
        when (reason) {
            // Returning null here means no notice is raised for this failure.
            CryptoException.Reason.UNSUPPORTED_VERSION -> null
            CryptoException.Reason.MISSING_PREKEY -> "missing_prekey"
            CryptoException.Reason.MISSING_MAC,
            CryptoException.Reason.MAC_MISMATCH -> "mac"
            CryptoException.Reason.INVALID_KEY,
            CryptoException.Reason.DECRYPT_FAILED -> "key"
        }

    /** id de la línea fundida de un grupo. */
    fun lineId(id: String): String = "sys-undecrypted-$id"

    /** Cambio en la línea de sistema de una conversación. */
    sealed interface LineChange {
        val conversationId: String
        val lineId: String

        data class Append(
            override val conversationId: String,
            override val lineId: String,
            val text: String,
        ) : LineChange

        data class Replace(
            override val conversationId: String,
            override val lineId: String,
            val text: String,
        ) : LineChange

        data class Remove(
            override val conversationId: String,
            override val lineId: String,
        ) : LineChange
    }

    /**
     * Registra un mensaje entrante sin descifrar. Idempotente por id.
     * Devuelve el estado nuevo + el cambio de línea a escribir (null = el id
     * ya estaba notificado).
     */
    fun note(
        book: UndecryptedBook,
        conversationId: String,
        recipientId: String,
        messageId: String,
        reasonCode: String,
        nowMs: Long,
    ): Pair<UndecryptedBook, LineChange?> {
        if (messageId in book.notified) return book to null
        // Only the newest 500 ids are kept. An id that drops out of this list would be noted again
        // if it arrives later.
        val notified = (book.notified + messageId).takeLast(MAX_NOTIFIED)
        val notice = book.notices.find {
            it.recipientId == recipientId && it.conversationId == conversationId
        }
        val notices = if (notice != null) {
            book.notices.map {
                // Identity comparison updates only the matched notice, even if another notice has
                // equal fields.
                if (it === notice) it.copy(
                    ids = (it.ids + messageId).toSet().toList(),
                    reason = if (reasonCode == V3_REASON) V3_REASON else it.reason
                ) else it
            }
        } else {
            book.notices + DecryptNotice(
                conversationId = conversationId,
                recipientId = recipientId,
                ids = listOf(messageId),
                reason = reasonCode,
            )
        }

        val group = book.groups.find { it.conversationId == conversationId }
        // A conversation has at most one group, so a new message updates its live line instead of
        // adding another.
        return if (group != null) {
            val pending = (group.pending + messageId).toSet().toList()
            // Un grupo con remitentes mezclados se queda sin remitente fijo.
            val senderId = if (group.senderId == recipientId) group.senderId else null
            val updated = group.copy(
                pending = pending,
                senderId = senderId,
            )
            val next = book.copy(
                groups = book.groups.map { if (it === group) updated else it },
                notified = notified,
                notices = notices,
            )
            val change = LineChange.Replace(
                conversationId, group.lineId, pendingText(pending.size)
            )
            next to change
        } else {
            val group = UndecryptedGroup(
                conversationId = conversationId,
                lineId = lineId(messageId),
                pending = listOf(messageId),
                senderId = recipientId,
                firstAt = nowMs,
            )
            val next = book.copy(
                groups = book.groups + group,
                notified = notified,
                notices = notices,
            )
            val change = LineChange.Append(conversationId, group.lineId, pendingText(1))
            next to change
        }
    }

    /** Registra un mensaje de CONTROL sin descifrar: solo guarda el aviso
     *  (con razón v3), sin línea visible. Idempotente por id. */
    fun noteControl(
        book: UndecryptedBook,
        conversationId: String,
        recipientId: String,
        messageId: String,
    ): UndecryptedBook {
        // Shares the notified list with note, so a later note for the same id returns null and
        // draws no line.
        if (messageId in book.notified) return book
        val notified = (book.notified + messageId).takeLast(MAX_NOTIFIED)
        val notice = book.notices.find {
            it.recipientId == recipientId && it.conversationId == conversationId
        }
        val notices = if (notice != null) {
            book.notices.map {
                if (it === notice) it.copy(
                    ids = (it.ids + messageId).toSet().toList(),
                    reason = V3_REASON
                ) else it
            }
        } else {
            book.notices + DecryptNotice(
                conversationId = conversationId,
                recipientId = recipientId,
                ids = listOf(messageId),
                reason = V3_REASON,
            )
        }
        return book.copy(notified = notified, notices = notices)
    }

    /** Olvida los grupos y avisos de una conversación. */
    fun forget(book: UndecryptedBook, conversationId: String): UndecryptedBook =
        book.copy(
            groups = book.groups.filterNot { it.conversationId == conversationId },
            notices = book.notices.filterNot { it.conversationId == conversationId },
        )

    /** Da por perdidos los grupos que llevan [GIVE_UP_MS] o más: su línea pasa
     *  al texto definitivo y el grupo sale del estado. Devuelve el estado
     *  nuevo + los cambios de línea a escribir. */
    fun giveUp(
        book: UndecryptedBook,
        nowMs: Long,
        textFor: (UndecryptedGroup) -> String,
    ): Pair<UndecryptedBook, List<LineChange>> {
        // firstAt is set only when the group is created, so later messages never push the deadline
        // back. For example, firstAt 0 expires once nowMs reaches 86_400_000.
        val expired = book.groups.filter { nowMs - it.firstAt >= GIVE_UP_MS }
        if (expired.isEmpty()) return book to emptyList()
        val changes = expired.map { group ->
            LineChange.Replace(
                conversationId = group.conversationId,
                lineId = group.lineId,
                text = finalText(group.pending.size, textFor(group)),
            )
        }
        // Only the groups leave the state; their notices and notified ids stay.
        return book.copy(groups = book.groups - expired.toSet()) to changes
    }

    /**
     * Se descifró un mensaje pendiente: sale de los avisos y del grupo; si era
     * el último de la conversación, la línea DESAPARECE. Solo lo resuelve el
     * remitente del grupo; un grupo sin remitente fijo se resuelve salvo con
     * [strict].
     */
    fun settle(
        book: UndecryptedBook,
        conversationId: String,
        senderId: String,
        messageId: String,
        strict: Boolean = false,
    ): Pair<UndecryptedBook, LineChange?> {
        // Only a group that still holds this id can be settled. An unknown or already settled id
        // changes nothing.
        val group = book.groups.find {
            it.conversationId == conversationId && messageId in it.pending
        } ?: return book to null
        // Resolves when the sender matches the group's sender. A group with no fixed sender
        // accepts any sender unless strict is set; a fixed sender rejects all others.
        if (group.senderId != senderId && (group.senderId != null || strict)) return book to null
        val notices = book.notices.mapNotNull { notice ->
            if (notice.conversationId != conversationId) return@mapNotNull notice
            // Drops the id from every notice of this conversation, whatever its recipient, and
            // removes notices left empty. Notices of other conversations pass through unchanged.
            val remaining = notice.ids - messageId
            if (remaining.isEmpty()) null else notice.copy(ids = remaining)
        }
        // Duplicates are removed first, then only the newest 500 ids are kept.
        val settled = (book.settled + messageId).toSet().toList().takeLast(MAX_NOTIFIED)
        val pending = group.pending - messageId
        // When the last pending message is settled, the group leaves the state and its line is
        // removed.
        if (pending.isEmpty()) {
            return book.copy(
                groups = book.groups - group,
                notices = notices,
                settled = settled,
            ) to LineChange.Remove(conversationId, group.lineId)
        }
        val updated = group.copy(pending = pending)
        return book.copy(
            groups = book.groups.map { if (it === group) updated else it },
            notices = notices,
            settled = settled,
        ) to LineChange.Replace(conversationId, group.lineId, pendingText(pending.size))
    }

    /** Cuánto esperar antes de cerrar la ventana de una conversación.
     *  `lastMs` es el timestamp del mensaje sin descifrar más reciente visto
     *  en esa conversación; `null` = no hay que esperar. */
    fun waitMs(lastMs: Long?, nowMs: Long): Long =
        if (lastMs == null) 0L else (WINDOW_MS - (nowMs - lastMs)).coerceAtLeast(0L)
}
