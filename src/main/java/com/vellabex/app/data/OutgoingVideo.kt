package com.vellabex.app.data

import android.graphics.Bitmap
import com.vellabex.core.i18n.L

/**
 * Progreso del envío de un vídeo: la fase en curso, su fracción y los datos
 * con los que el chat pinta el globo mientras tanto.
 */
data class OutgoingVideo(
    val conversationId: String,
    val phase: Phase = Phase.PREPARING,
    /** Fracción 0..1 de la fase. */
    val fraction: Float = 0f,
    val poster: Bitmap? = null,
    /** Duración del vídeo en ms. */
    val durationMs: Long = 0L,
    val fileName: String? = null,
    /** Tamaño del archivo en bytes. */
    val fileSize: Long = 0L,
) {
    enum class Phase {
        /** Preparando el vídeo. */
        PREPARING,

        /** Comprimiendo el video. */
        COMPRESSING,

        /** Ajustando el vídeo. */
        ADJUSTING,

        /** Sellando el vídeo. */
        SEALING,
        /**
         * The semicolon closes the constant list; Kotlin requires it because members follow.
         */
        ;

        /**
         * A getter, so L is called on every read instead of once when the constants are created.
         */
        val label: String
            get() = when (this) {
                PREPARING -> L("notice.videoPreparing")
                COMPRESSING -> L("notice.videoCompressing")
                ADJUSTING -> L("notice.videoAdjusting")
                SEALING -> L("notice.videoSealing")
            }
    }

    /** Si [fraction] tiene sentido: al comprimir, al ajustar o cuando ya hay
     *  un fichero. */
    val hasFraction: Boolean get() = phase == Phase.COMPRESSING || phase == Phase.ADJUSTING || fileName != null
}
