/*
 * Holds four loosely typed slots and a selector behind a private constructor. Three public
 * constructors place their arguments into those slots in a fixed order and pick the selector, and
 * invoke casts the slots back by that same layout. Branch 0 forwards its values to a text probe.
 * Branch 1 draws content with an image on top at a rectangle's corner. Branch 2 writes one box per
 * character of a paragraph into a shared float array; it advances a shared index and a running
 * height so that successive calls for consecutive paragraphs append their boxes one after another.
 */
package com.vellabex.app.data

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.scrollcapture.RelativeScroller
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.internal.throwIllegalArgumentException
import androidx.compose.ui.unit.IntSize
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineLongTripleLambda private constructor(
    val first: Any?,
    val second: Long,
    val third: Any?,
    val fourth: Serializable?,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * The rect goes in first, the packed size in second, the filter in third and the image
     * reference in fourth, with selector 1; branch 1 reads them back from exactly these slots.
     */
    constructor(rect: Rect, imageRef: Ref.ObjectRef<*>, size: Long, filter: BlendModeColorFilter) :
        this(rect, size, filter, imageRef, 1)

    /**
     * Slots keep parameter order (url, deadline, probe, label) with selector 0.
     */
    constructor(
        url: String,
        deadline: Long,
        probe: Videos.Probe,
        label: String,
    ) : this(url, deadline, probe, label, 0)

    /**
     * The bounds go in first, the packed range in second, the height ref in third and the index
     * ref in fourth, with selector 2.
     */
    constructor(range: Long, bounds: FloatArray, arrayStart: Ref.IntRef, currentHeight: Ref.FloatRef) :
        this(bounds, range, currentHeight, arrayStart, 2)

    /**
     * Each branch casts its slots and p1 without checks, so a value of the wrong type throws a
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> {
            val probe = third as Videos.Probe
            val label = fourth as String
            ChatEngine.probeText(
                first as String,
                second,
                probe,
                label,
                p1 as String,
            )
        }
        1.toByte() -> {
            val rect = first as Rect
            val imageRef = fourth as Ref.ObjectRef<*>
            val size = second
            val filter = third as BlendModeColorFilter
            val scope = p1 as ContentDrawScope
            // The content is drawn before the image, so the image ends up on top of it.
            scope.drawContent()
            val left = rect.left
            val top = rect.top
            // The canvas origin moves to the rect's top-left corner so the image lands there; the
            // finally block moves it back even if drawing throws.
            scope.drawContext.transform.translate(left, top)
            try {
                // [size] holds a packed IntSize: width in the high 32 bits, height in the low ones.
                scope.drawImage(
                    imageRef.element as ImageBitmap,
                    srcSize = IntSize((size shr 32).toInt(), size.toInt()),
                    colorFilter = filter,
                )
            } finally {
                scope.drawContext.transform.translate(-left, -top)
            }
            Unit
        }
        else -> {
            val bounds = first as FloatArray
            val arrayStart = fourth as Ref.IntRef
            val currentHeight = third as Ref.FloatRef
            val info = p1 as ParagraphInfo
            val startIndex = info.startIndex
            val paragraph = info.paragraph
            val endIndex = info.endIndex
            // [second] holds a packed TextRange: start in the high 32 bits, end in the low ones.
            val range = TextRange((second shr 32).toInt(), second.toInt())
            // This clamps the requested range to the paragraph. With range 5..20 and a paragraph
            // covering 10..15, the clamped values are 10 and 15, and toLocalIndex makes them 0..5,
            // counted from the paragraph's start.
            val clampedStart = if (startIndex > range.min) info.startIndex else range.min
            val clampedEnd = if (endIndex >= range.max) range.max else endIndex
            val localRange = TextRange(info.toLocalIndex(clampedStart), info.toLocalIndex(clampedEnd))
            var arrayIndex = arrayStart.element
            val layout = paragraph.layout
            val startOffset = localRange.min
            val endOffset = localRange.max
            val androidLayout = layout.layout
            val length = androidLayout.getText().length
            // Together these checks require 0 <= startOffset < length and startOffset < endOffset
            // <= length, so each paragraph passed in must overlap the requested range by at least
            // one character.
            if (startOffset < 0) {
                throwIllegalArgumentException("startOffset must be > 0")
            }
            if (startOffset >= length) {
                throwIllegalArgumentException("startOffset must be less than text length")
            }
            if (endOffset <= startOffset) {
                throwIllegalArgumentException("endOffset must be greater than startOffset")
            }
            if (endOffset > length) {
                throwIllegalArgumentException("endOffset must be smaller or equal to text length")
            }
            // Each character takes four floats, so 5 characters need 20 free slots from arrayIndex
            // on.
            val count = (endOffset - startOffset) * 4
            if (bounds.size - arrayIndex < count) {
                throwIllegalArgumentException("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4")
            }
            // The loop walks every line from the one holding the first character to the one
            // holding the last, inclusive.
            var lineForOffset = layout.getLineForOffset(startOffset)
            val lastLine = layout.getLineForOffset(endOffset - 1)
            val scroller = RelativeScroller(layout)
            if (lineForOffset <= lastLine) {
                while (true) {
                    val lineStart = androidLayout.getLineStart(lineForOffset)
                    val lineEnd = layout.getLineEnd(lineForOffset)
                    // This keeps only the part of the range on this line; range 3..12 on a line
                    // spanning 8..16 gives from 8 and to 12.
                    var from = Math.max(startOffset, lineStart)
                    val to = Math.min(endOffset, lineEnd)
                    val lineTop = layout.getLineTop(lineForOffset)
                    val lineBottom = layout.getLineBottom(lineForOffset)
                    // android.text.Layout reports DIR_LEFT_TO_RIGHT as 1, so rtlDir is 1 for a
                    // left-to-right paragraph and 0 otherwise.
                    val rtlDir = if (androidLayout.getParagraphDirection(lineForOffset) == 1) 1 else 0
                    while (from < to) {
                        val rtlCharAt = androidLayout.isRtlCharAt(from)
                        val start: Float
                        val end: Float
                        // For a right-to-left character, start is read at from + 1 and end at
                        // from; the last flag passed to scroller.get is true exactly when
                        // paragraph and character direction agree.
                        if (rtlDir != 0 && !rtlCharAt) {
                            start = scroller.get(from, false, false, true)
                            end = scroller.get(from + 1, true, true, true)
                        } else if (rtlDir != 0 && rtlCharAt) {
                            end = scroller.get(from, false, false, false)
                            start = scroller.get(from + 1, true, true, false)
                        } else if (rtlDir == 0 && rtlCharAt) {
                            end = scroller.get(from, false, false, true)
                            start = scroller.get(from + 1, true, true, true)
                        } else {
                            start = scroller.get(from, false, false, false)
                            end = scroller.get(from + 1, true, true, false)
                        }
                        // Each box is stored as left, top, right, bottom, with y values still
                        // relative to this paragraph.
                        bounds[arrayIndex] = start
                        bounds[arrayIndex + 1] = lineTop
                        bounds[arrayIndex + 2] = end
                        bounds[arrayIndex + 3] = lineBottom
                        arrayIndex += 4
                        from++
                    }
                    // Breaking here rather than testing at the loop head keeps the last line
                    // included.
                    if (lineForOffset == lastLine) {
                        break
                    }
                    lineForOffset++
                }
            }
            // This second pass adds the height of all earlier paragraphs to each box's top and
            // bottom; with currentHeight 120, a top of 4 becomes 124.
            val firstIndex = arrayStart.element
            val limit = localRange.length * 4 + firstIndex
            var index = arrayStart.element
            while (index < limit) {
                val topIndex = index + 1
                val topValue = bounds[topIndex]
                val heightOffset = currentHeight.element
                bounds[topIndex] = topValue + heightOffset
                bounds[index + 3] += heightOffset
                index += 4
            }
            // Advancing the shared index past these boxes and adding this paragraph's height lets
            // the next call append directly after them.
            arrayStart.element = limit
            currentHeight.element += paragraph.height
            Unit
        }
    }
}
