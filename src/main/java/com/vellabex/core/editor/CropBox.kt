package com.vellabex.core.editor

/**
 * Pure crop-rectangle geometry for the media editor: normalized (0..1) coordinates, with drag
 * adjustment clamped to the canvas and a minimum side.
 */
object CropBox {
    /** Smallest allowed side (fraction of the canvas). */
    const val MIN_SIDE = 0.12f

    /** Moves the rectangle by ([dx], [dy]), clamped to the canvas. */
    fun shift(
        rect: NormRect,
        dx: Float,
        dy: Float,
    ): NormRect = clamp(rect.copy(left = rect.left + dx, top = rect.top + dy))

    /** Divides the rectangle's side lengths by [factor] around its center, clamped; factors near 1 are ignored. */
    fun scaledAroundCenter(
        rect: NormRect,
        factor: Float,
    ): NormRect {
        // A non-positive factor would give negative or infinite sides, so it returns the rect
        // unchanged. Factors within 0.02 of 1 do the same. Example: width 0.5 with factor 2
        // becomes 0.25.
        if (factor <= 0f || kotlin.math.abs(factor - 1f) <= 0.02f) return rect
        val width = minOf(maxOf(MIN_SIDE, rect.width / factor), 1f)
        val height = minOf(maxOf(MIN_SIDE, rect.height / factor), 1f)
        return clamp(NormRect(rect.centerX - width / 2f, rect.centerY - height / 2f, width, height))
    }

    /** Keeps the rectangle inside the canvas and above the minimum size. */
    fun clamp(rect: NormRect): NormRect {
        // Size is fixed before position because the allowed left range 0..1-width depends on it.
        // Example: width 0.3 and left 0.9 give left 0.7.
        val width = minOf(maxOf(MIN_SIDE, rect.width), 1f)
        val height = minOf(maxOf(MIN_SIDE, rect.height), 1f)
        return NormRect(
            left = minOf(maxOf(0f, rect.left), 1f - width),
            top = minOf(maxOf(0f, rect.top), 1f - height),
            width = width,
            height = height,
        )
    }

    /** True when the rectangle covers the whole canvas (within 0.01). */
    fun isFull(rect: NormRect): Boolean =
        kotlin.math.abs(rect.left) < 0.01f &&
            kotlin.math.abs(rect.top) < 0.01f &&
            kotlin.math.abs(rect.width - 1f) < 0.01f &&
            kotlin.math.abs(rect.height - 1f) < 0.01f

    /**
     * Rotates the rectangle [quarterTurns] times so it keeps covering the same content after the
     * photo rotates. Rotated corners are mapped individually because rotation swaps width and height.
     */
    fun rotated(
        rect: NormRect,
        quarterTurns: Int,
    ): NormRect {
        // floorMod maps negative turns into 0..3, so -1 runs three turns.
        val turns = Math.floorMod(quarterTurns, 4)
        var current = rect
        repeat(turns) {
            val corners =
                listOf(
                    NormPoint(current.left, current.top),
                    NormPoint(current.right, current.top),
                    NormPoint(current.right, current.bottom),
                    NormPoint(current.left, current.bottom),
                ).map { it.rotated(1) }
            val left = corners.minOf { it.x }
            val top = corners.minOf { it.y }
            // A quarter turn maps a rectangle to a rectangle, so the min/max of its corners
            // recovers it with width and height swapped.
            current = NormRect(left, top, corners.maxOf { it.x } - left, corners.maxOf { it.y } - top)
        }
        return clamp(current)
    }

    /** Adjusts the rectangle by dragging [handle] by (dx, dy); opposite edges stay anchored. */
    fun adjusted(
        rect: NormRect,
        handle: CropHandle,
        dx: Float,
        dy: Float,
    ): NormRect {
        // MOVE behaves exactly like shift.
        if (handle == CropHandle.MOVE) return clamp(rect.copy(left = rect.left + dx, top = rect.top + dy))
        var left = rect.left
        var top = rect.top
        var width = rect.width
        var height = rect.height
        val edges = handle.edges
        if (CropEdge.MIN_X in edges) {
            // Capping at right - MIN_SIDE keeps the minimum size, and the width is recomputed so
            // the right edge stays put. Example: with right at 0.8, left stops at 0.68.
            left = minOf(maxOf(0f, rect.left + dx), rect.right - MIN_SIDE)
            width = rect.right - left
        }
        if (CropEdge.MAX_X in edges) {
            // Capped at 1 - left so the right edge stays on the canvas.
            width = minOf(maxOf(MIN_SIDE, rect.width + dx), 1f - rect.left)
        }
        if (CropEdge.MIN_Y in edges) {
            top = minOf(maxOf(0f, rect.top + dy), rect.bottom - MIN_SIDE)
            height = rect.bottom - top
        }
        if (CropEdge.MAX_Y in edges) {
            height = minOf(maxOf(MIN_SIDE, rect.height + dy), 1f - rect.top)
        }
        return clamp(NormRect(left, top, width, height))
    }

    /**
     * The largest box of the photo's [photoW]x[photoH] aspect that fits inside the surface
     * ([boxW]x[boxH]). Falls back to the whole surface for degenerate input.
     */
    fun fitted(
        photoW: Float,
        photoH: Float,
        boxW: Float,
        boxH: Float,
    ): Pair<Float, Float> {
        if (photoW <= 0f || photoH <= 0f) return boxW to boxH
        // Example: a 400x300 photo in a 200x200 box gives scale 0.5, so the result is 200x150.
        val scale = minOf(boxW / photoW, boxH / photoH)
        return photoW * scale to photoH * scale
    }
}
