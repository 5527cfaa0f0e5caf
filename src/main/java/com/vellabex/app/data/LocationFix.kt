package com.vellabex.app.data

/**
 * Exactly one of: a position, location turned off, or a failed lookup.
 */
sealed interface LocationFix {
    data class Found(
        val lat: Double,
        val lng: Double,
        /** Meters, or null when none was reported. */
        val accuracyMeters: Float?,
        /** Age of the fix in milliseconds. */
        val ageMs: Long = 0,
        val searching: Boolean = false,
    ) : LocationFix

    data object Disabled : LocationFix
    data object Failed : LocationFix
}
