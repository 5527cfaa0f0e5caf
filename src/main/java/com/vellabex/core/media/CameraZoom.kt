package com.vellabex.core.media

/// Zoom presets, labels and clamping for the camera, kept free of
/// platform camera code.
object CameraZoom {
    const val NORMAL_TITLE = "1×"
    const val NORMAL = 1f
    const val NEAR = 0.5f
    /// Upper bound for every zoom ratio passed through `clamp`.
    const val MAX_PINCH = 8f
    /// A minimum zoom ratio at or below this means an ultra-wide lens is present.
    const val ULTRA_WIDE_MAX_MIN = 0.6f

    // Values are written with '.'; swap in the current locale's decimal separator.
    private fun decimal(value: String): String {
        val separator = java.text.DecimalFormatSymbols
            .getInstance(com.vellabex.core.i18n.L10n.locale())
            .decimalSeparator
        // Only '.' is replaced, so input must already use '.'. The locale is read on every call,
        // so a locale change shows up at once.
        return value.replace('.', separator)
    }

    /**
     * NEAR prints as "0.5" and appears as "0,5×" in a comma-decimal locale.
     */
    val NEAR_TITLE: String get() = decimal((NEAR.toDouble()).toString()) + "×"

    val NEAR_LABEL: String
        get() {
            val near = decimal(NEAR.toDouble().toString())
            return com.vellabex.core.i18n.L("camera.zoomNear", "zoom" to near)
        }
    val NORMAL_LABEL: String
        get() = com.vellabex.core.i18n.L("camera.zoom", "zoom" to "1")

    /** Formats a zoom ratio with one decimal place for the UI. */
    fun text(ratio: Float): String = decimal("%.1f".format(java.util.Locale.ROOT, ratio)) + "×"

    /// Whether a chip at this anchor is the selected one for the live ratio.
    /// The anchor is raised to `evenIfUltraWidePersists` when that is larger.
    fun selected(ratio: Float, anchor: Float, evenIfUltraWidePersists: Float = 0f): Boolean {
        // With anchor 0.5 and persist 0.7, the check uses 0.7, so ratios strictly between 0.58 and
        // 0.82 select the chip.
        val effectivePersist = maxOf(anchor, evenIfUltraWidePersists)
        return kotlin.math.abs(ratio - effectivePersist) < 0.12f
    }

    /// Whether the live-ratio label should render at all: hidden near 1×,
    /// and with ultra-wide also near the ultra-wide anchor.
    fun showsBadge(
        ratio: Float,
        hasUltraWide: Boolean,
        evenIfUltraWidePersists: Float = 0f,
    ): Boolean {
        val persistAnchor = maxOf(NEAR, evenIfUltraWidePersists)
        // With ultra-wide, the badge hides within 0.08 of the larger anchor or of 1×. Otherwise it
        // shows only outside 0.96 to 1.04.
        if (hasUltraWide && (
                kotlin.math.abs(ratio - persistAnchor) < 0.08f ||
                kotlin.math.abs(ratio - NORMAL) < 0.08f
            )
        ) {
            return false
        }
        return ratio > 1.04f || ratio < 0.96f
    }

    fun clamp(ratio: Float, min: Float, max: Float): Float {
        // With max 10 the ceiling is 8. With min 1.2 and max 1.0, every ratio comes out as 1.2.
        val ceiling = minOf(max, MAX_PINCH)
        // `max` can be less than `min` — keep `coerceIn` valid instead of
        // throwing on an inverted range.
        val effectiveMax = if (ceiling < min) min else ceiling
        return ratio.coerceIn(min, effectiveMax)
    }

    /// Whether the camera reports a minimum zoom low enough to be an ultra-wide lens.
    fun hasUltraWide(
        zoomMin: Float,
        hasFrontCameraStartFailed: Boolean,
    ): Boolean = !hasFrontCameraStartFailed && zoomMin <= ULTRA_WIDE_MAX_MIN

    /// A preset's target ratio clamped to the camera's range.
    fun preset(targetRatio: Float, fallback: Float, max: Float): Float = clamp(targetRatio, fallback, max)

    /// The current ratio scaled by a pinch factor, clamped to the camera's range.
    fun pinch(ratio: Float, scale: Float, fallback: Float, max: Float): Float = clamp(ratio * scale, fallback, max)
}
