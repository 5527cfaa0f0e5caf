package com.vellabex.core.protocol

import com.vellabex.core.i18n.L
import com.vellabex.core.i18n.Lin

/**
 * Duración de la autodestrucción de los mensajes.
 */
enum class DisappearingOption(
    /** Segundos hasta desaparecer; 0 = desactivado. */
    val seconds: Int
) {
    OFF(0),
    THIRTY_SECONDS(30),
    FIVE_MINUTES(300),
    ONE_HOUR(3600),
    ONE_DAY(86400),
    ONE_WEEK(604800);

    val title: String
        get() = when (this) {
            OFF -> L("common.off")
            THIRTY_SECONDS -> L("disappearing.thirtySeconds")
            FIVE_MINUTES -> L("disappearing.fiveMinutes")
            ONE_HOUR -> L("disappearing.oneHour")
            ONE_DAY -> L("disappearing.oneDay")
            ONE_WEEK -> L("disappearing.oneWeek")
        }

    /** Título fijado en español, para los avisos que se guardan ya traducidos. */
    private val storedTitle: String
        get() = when (this) {
            // Fixed to Spanish so that notices stored as text do not change when the app language
            // changes.
            OFF -> Lin("es", "common.off")
            THIRTY_SECONDS -> Lin("es", "disappearing.thirtySeconds")
            FIVE_MINUTES -> Lin("es", "disappearing.fiveMinutes")
            ONE_HOUR -> Lin("es", "disappearing.oneHour")
            ONE_DAY -> Lin("es", "disappearing.oneDay")
            ONE_WEEK -> Lin("es", "disappearing.oneWeek")
        }

    /** Título corto. */
    val shortTitle: String
        get() = when (this) {
            OFF -> L("disappearing.shortOff")
            THIRTY_SECONDS -> L("disappearing.shortThirtySeconds")
            FIVE_MINUTES -> L("disappearing.shortFiveMinutes")
            ONE_HOUR -> L("disappearing.shortOneHour")
            ONE_DAY -> L("disappearing.shortOneDay")
            ONE_WEEK -> L("disappearing.shortOneWeek")
        }

    /** Línea de estado dentro del chat. */
    val status: String
        get() = if (this == OFF) {
            L("chat.disappearingOff")
        } else {
            // The duration is the localized [title], so the line follows the current app language,
            // unlike [notice].
            L("disappearing.statusOn", "duration" to title)
        }

    /**
     * Aviso del sistema cuando cambia el ajuste, fijado en español.
     */
    fun notice(byMe: Boolean): String = when {
        this == OFF && byMe -> Lin("es", "disappearing.offByMe")
        this == OFF -> Lin("es", "disappearing.offByPeer")
        byMe -> Lin("es", "disappearing.onByMe", null, "duration" to storedTitle)
        else -> Lin("es", "disappearing.onByPeer", null, "duration" to storedTitle)
    }

    /**
     * Igual que [notice], pero en el idioma actual de la app.
     */
    fun shownNotice(byMe: Boolean): String = when {
        this == OFF && byMe -> L("disappearing.offByMe")
        this == OFF -> L("disappearing.offByPeer")
        byMe -> L("disappearing.onByMe", "duration" to title)
        else -> L("disappearing.onByPeer", "duration" to title)
    }

    companion object {
        /** Resuelve por segundos (defensivo: valor desconocido -> desactivado). */
        fun resolve(seconds: Int?): DisappearingOption {
            // A null `seconds` never matches an entry, so it falls through to the legacy mapping
            // and then to OFF. 0 matches OFF exactly.
            val exact = entries.firstOrNull { seconds != null && it.seconds == seconds }
            if (exact != null) return exact

            // Valores legados.
            return when (seconds) {
                // Legacy values map to the nearest current option: 1 becomes 30 s and 60 becomes 5
                // min. Any other unknown value, including negatives, disables the option.
                1 -> THIRTY_SECONDS
                60 -> FIVE_MINUTES
                else -> OFF
            }
        }

        /** Instante de desaparición a partir de los segundos vigentes. */
        fun expireAt(nowMs: Long, seconds: Int?): Long? = seconds?.takeIf { it > 0 }?.let { nowMs + it * 1000L }

        /**
         * Etiqueta compacta del tiempo que queda hasta [expireAt].
         */
        fun remainingLabel(expireAt: Long, nowMs: Long): String {
            // Integer division truncates, and a past `expireAt` clamps to "0 s". For example, 5
            // 400 000 ms left gives 5400 s, shown as "1 h", not 1.5 h. 3 599 000 ms gives "59
            // min".
            val totalSeconds = ((expireAt - nowMs) / 1000).coerceAtLeast(0)
            return when {
                totalSeconds < 60 -> "${totalSeconds} s"
                totalSeconds < 3_600 -> "${totalSeconds / 60} min"
                totalSeconds < 86_400 -> "${totalSeconds / 3_600} h"
                else -> "${totalSeconds / 86_400} d"
            }
        }
    }
}
