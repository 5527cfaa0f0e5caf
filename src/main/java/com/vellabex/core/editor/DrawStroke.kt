package com.vellabex.core.editor

/** One freehand stroke: an ARGB color, a stroke width, and the path. */
data class DrawStroke(
    val argb: Int,
    val width: Float,
    val points: List<NormPoint>,
) {
    /** Every point re-expressed in the photo rotated [quarterTurns] times. */
    fun rotated(quarterTurns: Int): DrawStroke = copy(points = points.map { it.rotated(quarterTurns) })
}
