package com.vellabex.core.call

/**
 * Cuántos ICE-restart automáticos le quedan a este lado en una misma "vida"
 * de la llamada.
 *
 * Se usa sin timers ni reloj, así es testeable con `lost(nowMs)`/`connected(nowMs)`
 * sintéticos.
 *
 * - `connected` marca cuándo arrancó la racha (solo el primero).
 * - `lost` RESETEA el contador a 0 si la llamada estuvo conectada al menos
 *   [STABLE_MS].
 */
class CallIceRestarts {

    /** Intentos de esta racha. */
    var attempts = 0
        /**
         * Only noteRestart raises this, and peerAsked, reset and a stable lost bring it back to 0.
         */
        private set

    private var connectedSinceMs: Long? = null

    val canRestart: Boolean get() = attempts < MAX_PER_EPISODE

    /** Arranca (una sola vez por racha) el reloj de "estuvo conectada". */
    fun connected(nowMs: Long) {
        // A repeated connected in the same streak keeps the first start time, so it never shortens
        // the measured stable span.
        if (connectedSinceMs == null) connectedSinceMs = nowMs
    }

    /** El teléfono remoto pidió un restart: el contador vuelve a 0. */
    fun peerAsked() {
        attempts = 0
    }

    /**
     * La llamada lleva un caída: cierra la racha. Si estuvo conectada al menos
     * [STABLE_MS] el contador vuelve a 0 (era una llamada sana cortada); si nunca
     * conectó/fue un flap inmediato, lo del episodio sigue contando.
     */
    fun lost(nowMs: Long) {
        val since = connectedSinceMs
        // Example: connected at 1_000 and lost at 11_000 gives 10_000 ≥ STABLE_MS, so attempts go
        // back to 0. Lost at 9_000 keeps the count.
        if (since != null && nowMs - since >= STABLE_MS) attempts = 0
        // Cleared either way, so the next connected begins a new streak.
        connectedSinceMs = null
    }

    /** Consume un intento de ICE-restart. */
    fun noteRestart() { attempts++ }

    /** Llamada nueva: arranca de cero. */
    fun reset() {
        attempts = 0
        connectedSinceMs = null
    }

    companion object {
        /** Restarts que aguanta un mismo episodio de la llamada. */
        const val MAX_PER_EPISODE = 2

        /** Estuvo conectada al menos esto para que `lost` cierre la racha (resetee). */
        const val STABLE_MS: Long = 10_000
    }
}
