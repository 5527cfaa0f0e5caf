package com.vellabex.core.session

import com.vellabex.core.relay.RelayEvent

/**
 * Reacción del cliente a que el relay o el servidor rechacen la sesión guardada (`invalid_token`): decide cuándo
 * volver a preguntarle al servidor y qué aviso corresponde. Puro y determinista para poder probarse sin red.
 */
object AccountCheck {
    /**
     * onRejected returns one of these two strings, and showsNotice compares against them; only
     * GONE can make showsNotice true.
     */
    const val DENIED = "denied"
    const val GONE = "gone"

    /** Menor gap (ms) entre dos consultas de status al servidor. */
    const val ASK_GAP_MS: Long = 20_000
    /** Pausa (ms) antes de preguntar. */
    const val ASK_DELAY_MS: Long = 1_000

    /**
     * Si un evento del relay es un rechazo de cuenta que justifica consultar el status: `invalid_token`,
     * los cierres de auth (4001 por `invalid_token`, 4002) o un `account_revoked`.
     */
    fun asksAfter(event: RelayEvent): Boolean = when (event) {
        is RelayEvent.Error -> event.error == "invalid_token"
        is RelayEvent.Closed ->
            (event.code == 4001 && event.reason == "invalid_token") || event.code == 4002
        is RelayEvent.Other -> event.type == "account_revoked"
        else -> false
    }

    /** Si toca consultar: nunca se consultó, o ya pasó el gap desde la última. */
    fun due(last: Long?, now: Long): Boolean = last == null || now - last >= ASK_GAP_MS

    /**
     * El aviso que corresponde a un HTTP rechazado con 401 ([DENIED]/[GONE]), o `null`.
     */
    fun onRejected(to: String?, status: Int, error: String?): String? = when {
        // Only a 401 yields a notice; any other status gives null even when the error is
        // invalid_token.
        status != 401 -> null
        // The pending check comes before the error check, so a 401 while pending reads as DENIED
        // even if the error is also invalid_token.
        to == "pending" -> DENIED
        error == "invalid_token" -> GONE
        else -> null
    }

    /**
     * Si el aviso de [GONE] se muestra: sólo cuando el estado no está vacío y coincide con el último conocido.
     */
    fun showsNotice(revoked: String?, state: String?, lastKnown: String?): Boolean =
        revoked == GONE && !state.isNullOrEmpty() && state == lastKnown

    /** Si una respuesta HTTP con este status justifica consultar el status de la cuenta. */
    fun asksAfter(status: Int): Boolean = status == 401
}
