/*
 * Holds a media editor's state as Compose snapshot state. It keeps the open mode, the committed
 * MediaEdit, the stroke being drawn, marker settings and live crop-gesture values (pinch,
 * moveX/moveY) that become part of the crop only when commitPinch or commitMove runs. open saves
 * the edit so that discard can restore it, while confirm keeps the changes; both clear the live
 * values and return to NONE. snapNext is set to true here whenever the crop or rotation changes
 * and is never cleared here.
 */
package com.vellabex.app.ui.screens.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.vellabex.core.editor.CropBox
import com.vellabex.core.editor.DrawStroke
import com.vellabex.core.editor.MediaEdit
import com.vellabex.core.editor.NormRect
import com.vellabex.core.i18n.L
import kotlin.math.abs

class EditorState {
    var mode by mutableStateOf(EditorMode.NONE)
        private set
    var edit by mutableStateOf(MediaEdit())
        internal set
    var current by mutableStateOf<DrawStroke?>(null)
        internal set
    /**
     * Starts at the first palette entry; lineWidth starts at 6, the same value as
     * MARKER_WIDTH_DEFAULT.
     */
    var color by mutableIntStateOf(markerColors[0])
    var lineWidth by mutableFloatStateOf(6f)
    /**
     * pinch is a live scale factor where 1 means no gesture; moveX/moveY are the live drag in
     * pixels.
     */
    internal var pinch by mutableFloatStateOf(1f)
    internal var moveX by mutableFloatStateOf(0f)
    internal var moveY by mutableFloatStateOf(0f)
    internal var holding by mutableStateOf(false)
    internal var snapNext = true
    internal var heldScale = 1f
    internal var heldX = 0f
    internal var heldY = 0f
    /**
     * The edit as it was when the current mode opened, restored by discard.
     */
    private var snapshot = MediaEdit()

    /**
     * Example: a live pinch of 1.01 does not count as resized, but 1.02 does.
     */
    val cropResized: Boolean get() = !CropBox.isFull(edit.crop) || abs(pinch - 1f) >= 0.02f
    val isOriginal: Boolean get() = edit.isOriginal && current == null &&
        abs(pinch - 1f) < 0.02f && moveX == 0f && moveY == 0f

    internal fun hold(heldScale: Float, heldX: Float, heldY: Float) {
        this.heldScale = heldScale; this.heldX = heldX; this.heldY = heldY; holding = true
    }

    private fun release() {
        pinch = 1f; moveX = 0f; moveY = 0f; holding = false
    }

    fun open(mode: EditorMode) {
        // Ignored while another mode is already open, or when asked to open NONE.
        if (this.mode != EditorMode.NONE || mode == EditorMode.NONE) return
        snapshot = edit
        current = null
        release()
        this.mode = mode
    }

    /** Descarta los cambios del modo abierto y vuelve a la edición guardada al abrirlo. */
    fun discard() {
        if (mode != EditorMode.NONE) {
            // Flags snapNext only if reverting changes the rotation.
            if (edit.turns != snapshot.turns) snapNext = true
            edit = snapshot
        }
        current = null
        release()
        mode = EditorMode.NONE
    }
    /**
     * Keeps edit as it is; the stale snapshot is replaced on the next open.
     */
    fun confirm() { current = null; release(); mode = EditorMode.NONE }

    fun clearStrokes() {
        current = null
        edit = edit.copy(strokes = emptyList())
    }
    /**
     * On an empty list dropLast leaves it empty, so undo never throws.
     */
    fun undo() { edit = edit.copy(strokes = edit.strokes.dropLast(1)) }
    fun rotateLeft() = rotate(3)
    fun rotateRight() = rotate(1)

    private fun rotate(quarters: Int) {
        // Any live pinch or drag is dropped, not applied, before rotating.
        release()
        snapNext = true
        edit = edit.rotated(quarters)
    }
    internal fun commitStroke() {
        val stroke = current ?: return
        // Cleared before the size check, so a one-point stroke is simply discarded.
        current = null
        // Un trazo de un solo punto no se guarda.
        if (stroke.points.size > 1) edit = edit.copy(strokes = edit.strokes + stroke)
    }

    /** Convierte el arrastre en un desplazamiento relativo del recorte. */
    internal fun commitMove(w: Float, h: Float) {
        // The drag is negated and made relative to the view size. Example: moveX 50 with w 500
        // gives fx −0.1. Sizes below 1 are raised to 1 to avoid dividing by zero.
        val fx = -moveX / w.coerceAtLeast(1f)
        val fy = -moveY / h.coerceAtLeast(1f)
        moveX = 0f; moveY = 0f; holding = false
        snapNext = true
        edit = edit.copy(crop = CropBox.shift(edit.crop, fx, fy))
    }

    internal fun commitPinch() {
        // Example: a pinch of 8 is applied as 5, and one of 0.2 as 0.35.
        val gestureScale = pinch.coerceIn(0.35f, 5f)
        pinch = 1f
        snapNext = true
        edit = edit.copy(crop = CropBox.scaledAroundCenter(edit.crop, gestureScale))
    }

    fun resetCrop() {
        release()
        // Only the crop goes back to full; rotation and strokes are kept.
        edit = edit.copy(crop = NormRect.FULL)
    }

    fun restoreOriginal() {
        // Works only outside a mode. It also resets the snapshot, so a later discard cannot bring
        // back the old edits.
        if (mode != EditorMode.NONE) return
        if (edit.turns != 0) snapNext = true
        edit = MediaEdit()
        snapshot = edit
        current = null
        release()
    }

    fun title(uploading: String): String = when (mode) {
        EditorMode.CROP -> L("editor.crop")
        EditorMode.DRAW -> L("editor.draw")
        EditorMode.NONE -> uploading
    }
}

/** Marker palette (full ARGB): red, yellow, green, blue, white, black. */
val markerColors: List<Int> = listOf(0xFFFF3B30, 0xFFFFCC00, 0xFF34C759, 0xFF007AFF, 0xFFFFFFFF, 0xFF000000).map { it.toInt() }

/** Default marker width. */
const val MARKER_WIDTH_DEFAULT = 6f

/** Allowed marker widths; [MARKER_WIDTH_DEFAULT] lies inside. */
val markerWidthRange: ClosedFloatingPointRange<Float> = 3f..16f

/** The name of the colour at [order] in [markerColors]; any other index reads as black. */
fun markerColorName(order: Int): String = when (order) {
    // Indices follow the order of markerColors.
    0 -> L("editor.colorRed")
    1 -> L("editor.colorYellow")
    2 -> L("editor.colorGreen")
    3 -> L("editor.colorBlue")
    4 -> L("editor.colorWhite")
    else -> L("editor.colorBlack")
}

/** The editor's state, remembered in the composition; a new [key] starts a fresh one. */
@Composable
fun rememberEditorState(key: Any?): EditorState = remember(key) { EditorState() }
