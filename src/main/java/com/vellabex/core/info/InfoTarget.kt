package com.vellabex.core.info

/** Plataforma que pide la página. */
enum class InfoTarget(val key: String) {
    IOS("ios"), PLAY("play"), GOS("gos");

    /**
     * Every channel other than the GOS key, including the IOS key, maps to PLAY.
     */
    companion object {
        /** GOS si el canal es su clave; si no, Play. */
        fun forChannel(channel: String): InfoTarget = if (channel == GOS.key) GOS else PLAY
    }
}
