package com.vellabex.core.session

import com.vellabex.core.protocol.CallOutcome
import kotlinx.serialization.Serializable

/**
 * Una línea del registro de llamadas del chat.
 *
 * Se reconstruye a partir de un mensaje de sistema de una conversación
 * ([StoredMessage] con `system = true`): su id lleva el *desenlace* y su texto
 * el canal y, cuando la hubo, la *duración*.
 */
@Serializable
data class CallLogEntry(
    val id: String,
    val conversationId: String,
    /** `sentAt` del mensaje de sistema: el momento de la llamada. */
    val at: Long,
    /** `true` para una videollamada; `false` para una llamada de voz. */
    val video: Boolean,
    val outcome: CallOutcome,
    /** `true` si la hiciste tú; `false` si llegó. */
    val outgoing: Boolean,
    /** Duración hablada si el texto la incluye; `null` si no. */
    val seconds: Int? = null
) {
    /** ¿Perdida? Solo cuenta la llamada que te *dejaron* a ti sin responder. */
    val missedIncoming: Boolean get() = outcome == CallOutcome.MISSED && !outgoing

    /**
     * Everything needed to rebuild the log comes from the stored message alone: its id, text and
     * sentAt.
     */
    companion object {
        /**
         * Entrada del registro para un mensaje de sistema de llamada, o `null` si
         * el mensaje no lo es. El desenlace sale del *id* del mensaje; el canal y
         * la duración, de su texto.
         */
        fun fromLine(conversationId: String, message: StoredMessage): CallLogEntry? {
            if (!message.system) return null
            // A system message whose id matches no call prefix, such as a clear notice, yields
            // null instead of an entry.
            val (outcome, outgoing) = parse(message.id) ?: return null
            return CallLogEntry(
                id = message.id,
                conversationId = conversationId,
                at = message.sentAt,
                // El canal se deriva del propio texto del mensaje.
                video = message.text.startsWith("Videollamada"),
                outcome = outcome,
                outgoing = outgoing,
                seconds = seconds(message.text)
            )
        }

        /** Duración bien formada ("m:ss" / "h:mm:ss") o `null`. */
        private fun seconds(text: String): Int? {
            val clock = text.substringAfterLast(" · ")
                .takeIf { it.isNotEmpty() }
                ?.split(":")
                ?.map { it.toIntOrNull() ?: return null }
                ?: return null
            return when (clock.size) {
                2 -> clock[0] * 60 + clock[1]
                3 -> clock[0] * 3600 + clock[1] * 60 + clock[2]
                else -> null
            }
        }

        /** id de mensaje de sistema → (desenlace, si la llamada era saliente). */
        fun parse(id: String): Pair<CallOutcome, Boolean>? = when {
            // Each prefix fixes both outcome and direction. Rejected, failed and missed calls
            // always count as incoming; unavailable and unanswered calls count as outgoing. So
            // every "sys-call-miss-" id makes missedIncoming true.
            id.startsWith("sys-call-reject-") -> CallOutcome.REJECTED to false
            id.startsWith("sys-call-failed-") -> CallOutcome.FAILED to false
            id.startsWith("sys-call-unavail-") -> CallOutcome.UNAVAILABLE to true
            id.startsWith("sys-call-noans-") -> CallOutcome.UNANSWERED to true
            id.startsWith("sys-call-miss-") -> CallOutcome.MISSED to false
            // No prefix here is the start of another, so reordering these checks does not change
            // the result.
            id.startsWith("sys-call-out-") -> CallOutcome.COMPLETED to true
            id.startsWith("sys-call-in-") -> CallOutcome.COMPLETED to false
            else -> null
        }
    }
}
