package com.vellabex.app.ui.screens

import com.vellabex.core.session.MessageTimes
import com.vellabex.core.session.ReactionChip

/**
 * Modelo listo para pintar una burbuja de mensaje.
 */
data class MessageUi(
    val id: String,
    val mine: Boolean,
    val text: String,
    val time: String,
    val delivery: Delivery? = null,
    val edited: Boolean = false,
    val deleted: Boolean = false,
    val reactions: List<ReactionChip> = emptyList(),
    val myReaction: String? = null,
    /** false = mensaje solo local, aún no está en el servidor. */
    val onServer: Boolean = true,
    /** Caducidad efímera (ms). Null = mensaje normal. */
    val expireAt: Long? = null,
    /** Foto adjunta. */
    val photo: PhotoUi? = null,
    /** Nota de voz adjunta. */
    val voice: VoiceNoteUi? = null,
    /** Archivo adjunto. */
    val file: FileUi? = null,
    /** Tarjeta de contacto adjunta. */
    val contact: ContactUi? = null,
    /** Ubicación adjunta. */
    val location: LocationUi? = null,
    /** Foto/vídeo de visualización única. */
    val viewOnce: ViewOnceUi? = null,
    /** Vídeo adjunto. */
    val video: VideoUi? = null,
    /** Texto placeholder cuando es media que no podemos pintar ahora mismo. */
    val placeholder: String? = null,
    /** Se puede editar. */
    val editable: Boolean = true,
    /** Texto copiable del mensaje. Null = no se puede copiar. */
    val copyText: String? = null,
    /** Habilita la acción de menú «Abrir con otra app». */
    val exportable: Boolean = false,
    /** Cita/contexto: de qué mensaje responde esta burbuja. */
    val quote: QuoteUi? = null,
    /** Mensaje adjuntable como cita a uno nuevo. */
    val asQuote: QuoteUi? = null,
    /** El usuario puede reenviarlo. */
    val forwardable: Boolean = false,
    /** Marcas de tiempo del mensaje (null = aún no ha ocurrido). */
    val times: MessageTimes = MessageTimes(null, null, null),
    /** Se puede reintentar el envío. */
    val retryable: Boolean = false,
    /** Momento de envío de un mensaje propio todavía no enviado. Null = no pendiente. */
    val pendingSince: Long? = null,
)
