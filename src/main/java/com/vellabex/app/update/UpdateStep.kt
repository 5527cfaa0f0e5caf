package com.vellabex.app.update

import android.content.Intent
import com.vellabex.core.api.GosRelease
import com.vellabex.core.api.GosUpdate

/**
 * Solo UI: en qué estadio de la auto-actualización estamos.
 */
sealed interface UpdateStep {
    data object Idle : UpdateStep
    /**
     * done uses the same unit as release.size, so 512 of 2048 gives 25; a done larger than size
     * still clamps to 100.
     */
    data class Downloading(val release: GosRelease, val done: Long) : UpdateStep {
        /** Porcentaje 0–100 (0 si aún no hay un tamaño total positivo). */
        val percent: Int
            get() = if (release.size > 0) ((done * 100) / release.size).toInt().coerceIn(0, 100) else 0
    }
    data class Verifying(val release: GosRelease) : UpdateStep
    /** Esperando que el usuario conceda un permiso. */
    data class AskPermission(val release: GosRelease) : UpdateStep
    /** Pendiente de confirmar con [intent]. */
    data class Confirm(val release: GosRelease, val intent: Intent) : UpdateStep
    /** Instalación en curso. */
    data class Installing(val release: GosRelease) : UpdateStep
    /**
     * Keeps the release so the failure can be tied to the release that failed.
     */
    data class Failed(val release: GosRelease, val problem: GosUpdate.Problem) : UpdateStep
}
