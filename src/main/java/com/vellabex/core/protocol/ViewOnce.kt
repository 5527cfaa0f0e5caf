package com.vellabex.core.protocol

import com.vellabex.core.i18n.L

/** Mensajes de foto o vídeo de una sola vista. */
object ViewOnce {

    /**
     * The ack has empty text. The target message id may be null, but the prekey id is always set.
     */
    fun ack(targetMessageId: String?, prekeyId: String): TextMessagePayload =
        TextMessagePayload(
            viewOnceAckId = targetMessageId,
            body = "",
            viewOnceKeyId = prekeyId,
        )

    /** Prekey a olvidar: solo si existe y no está entre [known]. */
    fun prekeyToForget(keyId: Int?, known: Collection<Int>): Int? =
        keyId?.takeIf { it !in known }

    fun openedLabel(isVideo: Boolean): String =
        if (isVideo) L("viewOnce.openedVideo") else L("viewOnce.openedPhoto")

    /** ¿Es exactamente uno de los textos del marcador de abierto? */
    fun isOpenedText(text: String): Boolean =
        text == OPENED_PHOTO || text == OPENED_VIDEO || text == OPENED_VIDEO_OLD

    /**
     * These getters call L on every read instead of caching, so each read gets a freshly resolved
     * value.
     */
    val PHOTO_ON: String get() = L("viewOnce.photoOn")
    val SEND: String get() = L("viewOnce.send")
    val VIDEO_ON: String get() = L("viewOnce.videoOn")
    val VIEWER_TITLE: String get() = L("viewOnce.viewerTitle")

    fun opened(isVideo: Boolean): String =
        if (isVideo) L("viewOnce.openedShortVideo") else L("viewOnce.openedShortPhoto")

    /** Si un marcador era de vídeo. */
    fun openedIsVideo(openedText: String): Boolean =
        openedText.contains("vídeo", ignoreCase = true) ||
            openedText.contains("video", ignoreCase = true)

    /** Id del mensaje abierto, solo si llega por el canal de control. */
    fun openedOf(payload: TextMessagePayload, senderDeviceId: String?): String? =
        payload.viewOnceOpenedOf?.takeIf { it.isNotEmpty() && senderDeviceId == "control" }

    /**
     * These fixed strings, not the L labels, are what gets stored, so isOpenedText can recognise
     * them.
     */
    fun openedText(isVideo: Boolean): String =
        if (isVideo) OPENED_VIDEO else OPENED_PHOTO

    fun subtitle(isVideo: Boolean): String =
        if (isVideo) L("viewOnce.disappearsOnOpen") else L("viewOnce.disappearsOnClose")

    fun title(isVideo: Boolean): String =
        if (isVideo) L("viewOnce.video") else L("viewOnce.photo")

    /**
     * Changing these texts would stop isOpenedText from matching markers already stored.
     * OPENED_VIDEO_OLD stays for the same reason.
     */
    private const val OPENED_PHOTO = "Foto de 1 vista abierta"
    private const val OPENED_VIDEO = "Vídeo de 1 vista abierto"

    // Variante antigua del texto de vídeo abierto.
    private const val OPENED_VIDEO_OLD = "Vídeo de 1 vista abierta"
}
