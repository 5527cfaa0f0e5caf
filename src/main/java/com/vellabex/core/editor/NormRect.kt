package com.vellabex.core.editor

/**
 * Norm rect.
 */
data class NormRect(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
) {
    /**
     * Edges are computed from left/top plus size on every read, so they always agree with width
     * and height; nothing clamps them.
     */
    val right: Float get() = left + width
    /**
     * Bottom.
     * @return The resulting Float value.
     */
    val bottom: Float get() = top + height
    /**
     * Center x.
     * @return The resulting Float value.
     */
    val centerX: Float get() = left + width / 2f
    /**
     * Center y.
     * @return The resulting Float value.
     */
    val centerY: Float get() = top + height / 2f

    /**
     * FULL spans 0 to 1 on both axes.
     */
    companion object {
        /**
         * Full.
         */
        val FULL = NormRect(0f, 0f, 1f, 1f)
    }
}
