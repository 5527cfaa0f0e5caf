/*
 * Tests the crop frame's geometry. CropHandle.hit maps a touch near a frame from (100, 100) to
 * (300, 500) to a corner, a side, the body or nothing. CropBox.adjusted reshapes a normalized
 * rectangle for a dragged handle.
 */
package com.vellabex.core.editor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// The crop frame of the photo editor: what a touch grabs and how a drag reshapes the window.
class CropTest {
    @Test
    fun touchGrabsCornerThenSideThenBody() {
        fun hit(x: Float, y: Float) = CropHandle.hit(x, y, 100f, 100f, 300f, 500f, 32f)
        // (110, 90) is near both the top and the left edge, and the corner wins over either side.
        assertEquals(CropHandle.TOP_LEFT, hit(110f, 90f))
        assertEquals(CropHandle.BOTTOM_RIGHT, hit(320f, 510f))
        assertEquals(CropHandle.RIGHT, hit(310f, 250f))
        assertEquals(CropHandle.TOP, hit(200f, 120f))
        assertEquals(CropHandle.MOVE, hit(200f, 300f))
        // A touch 80 units left of the frame grabs nothing, while one 10 units outside the right
        // edge still grabs RIGHT.
        assertNull(hit(20f, 300f))
        // A side handle sits at the middle of its edge: x 300 and y (100 + 500) / 2 = 300.
        assertEquals(300f to 300f, CropHandle.RIGHT.position(100f, 100f, 300f, 500f))
    }

    @Test
    fun dragKeepsTheOppositeEdgesAndTheMinimumSide() {
        val rect = NormRect(0.2f, 0.2f, 0.6f, 0.6f)
        // Right starts at 0.2 + 0.6 = 0.8; adding 0.5 clamps to 1. Bottom goes from 0.8 to 0.9,
        // and top and left stay.
        val grown = CropBox.adjusted(rect, CropHandle.BOTTOM_RIGHT, 0.5f, 0.1f)
        assertEquals(0.2f, grown.top, 1e-6f)
        assertEquals(0.2f, grown.left, 1e-6f)
        assertEquals(1f, grown.right, 1e-6f)
        assertEquals(0.9f, grown.bottom, 1e-6f)
        // Pushing the left edge 0.9 toward and past the right keeps right at 0.8 and stops the
        // width at MIN_SIDE.
        val squeezed = CropBox.adjusted(rect, CropHandle.LEFT, 0.9f, 0f)
        assertEquals(0.8f, squeezed.right, 1e-6f)
        assertEquals(CropBox.MIN_SIDE, squeezed.width, 1e-6f)
        assertEquals(CropBox.shift(rect, 0.5f, 0f), CropBox.adjusted(rect, CropHandle.MOVE, 0.5f, 0f))
    }
}
