package com.vellabex.core.editor

/** A point in normalized image coordinates (0..1, fraction of width/height). */
data class NormPoint(
    val x: Float,
    val y: Float,
) {
    /** Re-expresses this point in the photo after rotating it [quarterTurns] more times (90° each). */
    fun rotated(quarterTurns: Int): NormPoint {
        var px = x
        var py = y
        // Each turn maps (x, y) to (1 - y, x). Example: (0.2, 0.1) becomes (0.9, 0.2).
        repeat(Math.floorMod(quarterTurns, 4)) { val t = px; px = 1f - py; py = t }
        return NormPoint(px, py)
    }
}
