package com.vellabex.core.crypto

import com.vellabex.core.ratchet.RatchetEnvelope
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * El sobre cifrado que viaja al servidor.
 *
 * [pad]: relleno opcional; null si el sobre no lo lleva.
 */
@Serializable
data class Envelope(
    val v: Int,
    val senderId: String,
    val recipientId: String,
    val ek: String,
    val nonce: String,
    val ciphertext: String,
    val tag: String,
    val blobId: String? = null,
    val kind: String? = null,
    val mac: String? = null,
    val prekeyId: Int? = null,
    val conversationId: String? = null,
    // Hora de emisión (epoch-ms).
    val sentAt: Long? = null,
    val pad: Int? = null,
    // Estado del double ratchet; solo en sobres v:3 y no se serializa.
    @Transient val ratchet: RatchetEnvelope? = null,
) {
    // Devuelve [sentAt] solo si cae dentro de la ventana aceptada respecto a [now].
    fun authenticatedSentAt(now: Long = System.currentTimeMillis()): Long? =
        sentAt?.takeIf { it <= now + MAX_CLOCK_SKEW_MS && it >= now - MAX_DELAY_MS }

    val isRatchet: Boolean get() = v == 3

    /**
     * With now = 1,000,000,000, authenticatedSentAt accepts sentAt from 827,200,000 (two days,
     * 172,800,000 ms, earlier) to 1,000,120,000 (two minutes later); anything outside gives null.
     */
    companion object {
        /**
         * carrying() sets v = 3, not this value.
         */
        const val CURRENT_VERSION = 2
        const val CONTROL_KIND = "control"
        const val EPHEMERAL_KIND = "ephemeral"

        // Cuánto puede adelantarse [sentAt] respecto al reloj local.
        const val MAX_CLOCK_SKEW_MS = 120_000L
        // Antigüedad máxima aceptada de [sentAt]: dos días.
        const val MAX_DELAY_MS = 2L * 24 * 60 * 60 * 1000

        /** El sobre v:3 que lleva el [RatchetEnvelope]: ids, kind y sentAt
         *  viajan en claro y los campos de cifra van vacíos. */
        fun carrying(envelope: RatchetEnvelope): Envelope = Envelope(
            v = 3,
            senderId = envelope.senderId,
            recipientId = envelope.recipientId,
            ek = "",
            nonce = "",
            ciphertext = "",
            tag = "",
            blobId = envelope.blobId,
            kind = envelope.kind,
            conversationId = envelope.conversationId,
            sentAt = envelope.sentAt,
            ratchet = envelope,
        )
    }
}
