package com.vellabex.core.session

enum class ToneOutput {
    SOUND,
    VIBRATE,
    NONE;

    companion object {
        /** Muted or a silent ringer ⇒ [NONE], a vibrating ringer ⇒ [VIBRATE], otherwise [SOUND]. */
        fun of(ringerMode: RingerMode, notificationsMuted: Boolean): ToneOutput = when {
            // Muting wins over the ringer mode, so muted with a vibrating ringer still gives NONE.
            notificationsMuted || ringerMode == RingerMode.SILENT -> NONE
            ringerMode == RingerMode.VIBRATE -> VIBRATE
            else -> SOUND
        }
    }
}
