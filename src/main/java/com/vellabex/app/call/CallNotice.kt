package com.vellabex.app.call

import com.vellabex.core.i18n.L

/**
 * El aviso del sistema que pide la llamada: la llamada entrante que suena y la notificacion
 * persistente de llamada en curso.
 */
sealed interface CallNotice {
    val callId: String
    val peerName: String
    val video: Boolean

    /** Llamada entrante que aun no se ha atendido. */
    data class Ringing(
        override val callId: String,
        override val peerName: String,
        override val video: Boolean,
    ) : CallNotice

    /**
     * Llamada en curso. [connectedAt] null = aun sin conectar. [status] es el texto de estado que se
     * muestra. [camera] = hay video local y esta activado.
     */
    data class Ongoing(
        override val callId: String,
        override val peerName: String,
        override val video: Boolean,
        val connectedAt: Long?,
        val status: String,
        val camera: Boolean = false,
    ) : CallNotice

    companion object {
        /**
         * Decide que aviso pide la llamada (null = ninguno). [dismissed] = el aviso entrante ya se
         * descarto.
         */
        fun of(state: CallState, dismissed: Boolean): CallNotice? {
            // Any media value other than exactly "video" counts as audio.
            val video = state.media == "video"
            // There is no else branch, so every CallPhase must appear here and a new phase will
            // not compile until it is handled.
            return when (state.phase) {
                // Entrante: suena salvo que se haya descartado.
                CallPhase.INCOMING ->
                    if (dismissed) null else Ringing(state.callId, state.peerName, video)
                // Todo el tramo activo de la llamada lleva la notificacion persistente.
                CallPhase.OUTGOING, CallPhase.CONNECTING, CallPhase.CONNECTED -> Ongoing(
                    callId = state.callId,
                    peerName = state.peerName,
                    video = video,
                    connectedAt = state.connectedAt,
                    // En espera gana a reconectando; una llamada conectada lleva su etiqueta; si no, el
                    // texto de estado o, si esta vacio, «conectando».
                    status = when {
                        state.held -> L("call.statusOnHold")
                        state.reconnecting -> L("call.statusReconnecting")
                        // Once connected, statusText is ignored unless the call is held or
                        // reconnecting.
                        state.phase == CallPhase.CONNECTED -> if (video) L("call.fromAppVideo") else L("call.fromApp")
                        else -> state.statusText.ifEmpty { L("call.statusConnecting") }
                    },
                    // Camara solo si hay video local y esta activado.
                    camera = state.hasLocalVideo && state.videoEnabled,
                )
                CallPhase.IDLE -> {
                    // Sin llamada activa: el anuncio pendiente suena salvo que se haya rechazado o descartado.
                    val last = state.announced?.takeIf { !it.declined && !dismissed }
                    // The notice takes callId, peerName and video from the announcement, not from
                    // state.
                    last?.let { Ringing(it.callId, it.peerName, it.video) }
                }
            }
        }
    }
}
