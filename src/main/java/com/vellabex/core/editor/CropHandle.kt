package com.vellabex.core.editor

/** A grab point of the crop frame: four corners, four sides, or the body (MOVE). */
enum class CropHandle(
    val edges: Set<CropEdge>,
) {
    TOP_LEFT(setOf(CropEdge.MIN_X, CropEdge.MIN_Y)),
    TOP_RIGHT(setOf(CropEdge.MAX_X, CropEdge.MIN_Y)),
    BOTTOM_RIGHT(setOf(CropEdge.MAX_X, CropEdge.MAX_Y)),
    BOTTOM_LEFT(setOf(CropEdge.MIN_X, CropEdge.MAX_Y)),
    TOP(setOf(CropEdge.MIN_Y)),
    RIGHT(setOf(CropEdge.MAX_X)),
    BOTTOM(setOf(CropEdge.MAX_Y)),
    LEFT(setOf(CropEdge.MIN_X)),
    MOVE(emptySet()),
    ;

    /** Where this handle sits on the frame ([left], [top], [right], [bottom]); MOVE sits at the center. */
    fun position(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ): Pair<Float, Float> {
        val x = if (CropEdge.MIN_X in edges) left else if (CropEdge.MAX_X in edges) right else (left + right) / 2f
        val y = if (CropEdge.MIN_Y in edges) top else if (CropEdge.MAX_Y in edges) bottom else (top + bottom) / 2f
        return x to y
    }

    companion object {
        /** Corners. */
        val CORNERS = listOf(TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT)

        /** Side midpoints. */
        val SIDES = listOf(TOP, RIGHT, BOTTOM, LEFT)

        /**
         * The handle under ([x], [y]) for a frame on screen: a corner within [grab], then a side
         * within [grab] of its edge along its span, then MOVE inside the frame; null outside.
         */
        fun hit(
            x: Float,
            y: Float,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            grab: Float,
        ): CropHandle? {
            // Corners win over sides, so a small frame can still be resized diagonally.
            val corner =
                CORNERS.minByOrNull { handle ->
                    val (hx, hy) = handle.position(left, top, right, bottom)
                    kotlin.math.hypot(x - hx, y - hy)
                }!!
            val (cx, cy) = corner.position(left, top, right, bottom)
            if (kotlin.math.hypot(x - cx, y - cy) <= grab) return corner
            val alongX = x in left..right
            val alongY = y in top..bottom
            val side =
                listOf(
                    TOP to if (alongX) kotlin.math.abs(y - top) else Float.MAX_VALUE,
                    BOTTOM to if (alongX) kotlin.math.abs(y - bottom) else Float.MAX_VALUE,
                    LEFT to if (alongY) kotlin.math.abs(x - left) else Float.MAX_VALUE,
                    RIGHT to if (alongY) kotlin.math.abs(x - right) else Float.MAX_VALUE,
                ).minBy { it.second }
            if (side.second <= grab) return side.first
            return if (alongX && alongY) MOVE else null
        }
    }
}
