package com.vellabex.core.editor

/**
 * A media edit: crop + whole quarter turns + the freehand strokes, all in normalized coordinates of
 * the original photo.
 */
data class MediaEdit(
    val crop: NormRect = NormRect.FULL,
    /** Whole quarter turns applied to the photo. */
    val turns: Int = 0,
    val strokes: List<DrawStroke> = emptyList(),
) {
    /**
     * Turns are compared mod 4, so 4 or -4 also count as original.
     */
    val isOriginal: Boolean
        get() = CropBox.isFull(crop) && Math.floorMod(turns, 4) == 0 && strokes.isEmpty()

    /** Everything re-expressed in the photo rotated [quarterTurns] more times (90° each). */
    fun rotated(quarterTurns: Int): MediaEdit {
        val extraTurns = Math.floorMod(quarterTurns, 4)
        // Zero extra turns returns this same instance.
        if (extraTurns == 0) return this
        // Crop and strokes are remapped by the extra turns only, and turns is kept in 0..3.
        return copy(
            crop = CropBox.rotated(crop, extraTurns),
            turns = Math.floorMod(turns + extraTurns, 4),
            strokes = strokes.map { it.rotated(extraTurns) },
        )
    }
}
