/*
 * Lays out an image preview in an editor viewport and turns touches into crop and drawing edits
 * held in EditorState. Each composition derives three things: a frame rect for the oriented image,
 * a screen rect for the crop window, and a fitted scale and pan that centre that window. Three
 * Animatables ease or snap the view to those targets. Gesture handlers read the latest animated
 * geometry through remembered snapshots, write live crop, pinch, move and stroke values into the
 * state, and call its commit methods when the fingers lift. The layers nest in this order: the
 * fitted transform, the live pinch and move, then the rotated image and strokes; the crop outline
 * is drawn unscaled above them.
 */
package com.vellabex.app.ui.screens.editor

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.vellabex.core.editor.CropBox
import com.vellabex.core.editor.CropHandle
import com.vellabex.core.editor.DrawStroke
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Margin kept on every side of the frame in crop mode, in dp; it is converted with the current
 * density and is zero in the other modes.
 */
private const val CROP_MARGIN_DP = 22f
/**
 * Radius in dp passed to CropHandle.hit as the distance within which a touch grabs a handle.
 */
private const val GRAB_RADIUS_DP = 32f

/**
 * The preview plus the editing layers. The image is laid out at its oriented aspect ratio, centred in
 * the viewport, with a margin around it in crop mode. Crop mode draws a scrim, an outline and handles
 * around the crop window: a handle resizes the window, the body moves the image and two fingers pinch.
 * Draw mode records a one-finger stroke and renders the finished strokes on top of the image.
 *
 * Stroke points are normalised to the image frame.
 */
@Composable
fun EditorCanvas(
    state: EditorState,
    sourceWidth: Int,
    sourceHeight: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    BoxWithConstraints(modifier.clipToBounds()) {
        val density = LocalDensity.current
        // The viewport size is floored at 1 px so the fit-scale divisions and the transform-origin
        // fractions never divide by zero.
        val viewportW = constraints.maxWidth.toFloat().coerceAtLeast(1f)
        val viewportH = constraints.maxHeight.toFloat().coerceAtLeast(1f)
        val mode = state.mode
        val edit = state.edit
        // An odd number of quarter turns swaps the image's width and height, so a 4000x3000 source
        // with one turn is laid out as 3000x4000.
        val oriented = edit.turns % 2 == 1
        val imageW = if (oriented) sourceHeight.toFloat() else sourceWidth.toFloat()
        val imageH = if (oriented) sourceWidth.toFloat() else sourceHeight.toFloat()

        // The space kept around the frame in crop mode.
        val pad = if (mode == EditorMode.CROP) with(density) { CROP_MARGIN_DP.dp.toPx() } else 0f
        // The pair CropBox.fitted returns for the oriented image size and the padded viewport
        // becomes the frame's size. The frame is then centred in the full viewport, so the padding
        // shows up as equal margins.
        val (boundsW, boundsH) = CropBox.fitted(
            imageW, imageH,
            (viewportW - 2 * pad).coerceAtLeast(1f),
            (viewportH - 2 * pad).coerceAtLeast(1f),
        )
        val frame = Rect(
            Offset((viewportW - boundsW) / 2f, (viewportH - boundsH) / 2f),
            Size(boundsW, boundsH),
        )

        // The crop window, as a screen rect inside the frame.
        val crop = edit.crop
        // The crop is stored as fractions of the frame. With a frame at left 100 and 400 px wide,
        // crop.left 0.25 lands at 200 px.
        val screenCrop = Rect(
            left = frame.left + crop.left * frame.width,
            top = frame.top + crop.top * frame.height,
            right = frame.left + crop.right * frame.width,
            bottom = frame.top + crop.bottom * frame.height,
        )

        // Crop mode always uses the fitted transform, even for a full crop, so the padded frame
        // stays centred while editing.
        val cropped = mode == EditorMode.CROP || !CropBox.isFull(crop)
        // The scale that makes the crop window fill the padded viewport. Example: viewport
        // 1000x2000, pad 50, window 450x600 gives min(900/450, 1900/600) = 2.
        val fitScale = if (cropped) {
            min(
                (viewportW - 2 * pad) / (screenCrop.width).coerceAtLeast(1f),
                (viewportH - 2 * pad) / (screenCrop.height).coerceAtLeast(1f),
            )
        } else {
            1f
        }
        // The pan moves the scaled window centre to the viewport centre. Because the outer layer
        // scales about (0,0), a screen point is local * scale + pan, so a window centred at x 400
        // with scale 2 gets pan 500 - 800 = -300.
        val fitPanX = if (cropped) viewportW / 2f - screenCrop.center.x * fitScale else 0f
        val fitPanY = if (cropped) viewportH / 2f - screenCrop.center.y * fitScale else 0f

        // Where the view rests: the fitted view normally, or the held transform while a gesture holds it.
        val scale = if (state.holding) state.heldScale else fitScale
        val panX = if (state.holding) state.heldX else fitPanX
        val panY = if (state.holding) state.heldY else fitPanY

        // These initial values are used only on the first composition; later targets reach the
        // animators through the LaunchedEffect below.
        val freshAnimator = remember { Animatable(scale) }
        val freshPanX = remember { Animatable(panX) }
        val freshPanY = remember { Animatable(panY) }
        // A change to any target cancels the running effect and restarts it from the current
        // animated values. Snapping during a hold keeps the view glued to the finger, and snapNext
        // is cleared so only one change is skipped.
        LaunchedEffect(scale, panX, panY) {
            if (state.snapNext || state.holding) {
                // Jump straight to the new transform.
                state.snapNext = false
                freshAnimator.snapTo(scale)
                freshPanX.snapTo(panX)
                freshPanY.snapTo(panY)
            } else {
                // Otherwise ease scale and pan to the new transform together.
                coroutineScope {
                    launch { freshAnimator.animateTo(scale, tween(280)) }
                    launch { freshPanX.animateTo(panX, tween(280)) }
                    launch { freshPanY.animateTo(panY, tween(280)) }
                }
            }
        }

        // Gestures read the current geometry and line width through these snapshots.
        val geometry = Geometry(frame, screenCrop, freshAnimator.value, freshPanX.value, freshPanY.value)
        val geometrySnapshot = rememberUpdatedState(geometry)
        val cornerGrab = with(density) { GRAB_RADIUS_DP.dp.toPx() }
        // The pointerInput blocks below restart only when state or mode change. They read geometry
        // and line width through these snapshots so their values stay current without restarting
        // the gesture.
        val strokeWidthSnapshot = rememberUpdatedState(with(density) { state.lineWidth.dp.toPx() })

        // Crop mode: a grabbed handle resizes the crop window, the body moves the image, and a second
        // finger turns the gesture into a pinch.
        val cropPointer: Modifier = if (mode == EditorMode.CROP) {
            Modifier.pointerInput(state, mode) {
                awaitEachGesture {
                    val down = awaitFirstDown()
                    val geo = geometrySnapshot.value
                    val rect = geo.screenCrop()
                    // When hit returns null, a single finger does nothing here and only a second
                    // finger can start a pinch.
                    var grab = CropHandle.hit(down.position.x, down.position.y, rect.left, rect.top, rect.right, rect.bottom, cornerGrab)
                    // The crop at touch-down; resize deltas are always applied to this base, not
                    // accumulated onto the live crop.
                    val baseCrop = state.edit.crop
                    // The finger spread at the moment the pinch starts.
                    var pinchFrom = 1f

                    if (grab != null) {
                        // Freezes the view at the current scale and pan so the fit does not chase
                        // the crop window while it is being dragged.
                        state.hold(geo.scale, geo.panX, geo.panY)
                        down.consume()
                    }
                    var pinching = false

                    while (true) {
                        val event = awaitPointerEvent()
                        val pointers = event.changes.filter { it.pressed }
                        // The gesture ends once no pointer is pressed.
                        if (pointers.isEmpty()) break
                        if (pointers.size >= 2) {
                            val finger0 = pointers[0].position
                            val finger1 = pointers[1].position
                            val distance = hypot((finger0.x - finger1.x).toDouble(), (finger0.y - finger1.y).toDouble()).toFloat()
                            if (!pinching) {
                                // The spread is floored at 1 px so the ratio below cannot divide
                                // by zero when both fingers touch at the same point.
                                pinchFrom = distance.coerceAtLeast(1f)
                                // A live resize is reverted and any move dropped before the pinch takes over.
                                if (grab != null && grab != CropHandle.MOVE) {
                                    state.edit = state.edit.copy(crop = baseCrop)
                                }
                                state.moveX = 0f
                                state.moveY = 0f
                                // Releasing the hold lets the view fall back to the fitted
                                // transform for the reverted crop. Clearing grab stops the
                                // one-finger branch, and grab is also checked after the loop.
                                state.holding = false
                                pinching = true
                                grab = null
                            }
                            // The pinch factor is the ratio to the starting spread, clamped to
                            // 0.35..5. Fingers going from 200 px to 300 px apart give 1.5.
                            state.pinch = (distance / pinchFrom).coerceIn(0.35f, 5f)
                            event.changes.forEach { it.consume() }
                        } else if (!pinching && grab != null) {
                            val change = pointers.first()
                            val position = change.position
                            val totalX = position.x - down.position.x
                            val totalY = position.y - down.position.y
                            if (grab == CropHandle.MOVE) {
                                // The move layer sits inside the scaled layer, so the finger
                                // distance is divided by the scale. An 80 px drag at scale 2
                                // becomes a 40 px local move, which shows as 80 px on screen.
                                state.moveX = totalX / geo.scale
                                state.moveY = totalY / geo.scale
                            } else {
                                // The displayed frame size; dividing the finger travel by it turns
                                // pixels into frame fractions. An 80 px drag on a 400 px frame at
                                // scale 2 gives dx 0.1.
                                val frameW = (geo.frame.right - geo.frame.left) * geo.scale
                                val frameH = (geo.frame.bottom - geo.frame.top) * geo.scale
                                val dx = totalX / frameW.coerceAtLeast(1f)
                                val dy = totalY / frameH.coerceAtLeast(1f)
                                state.edit = state.edit.copy(crop = CropBox.adjusted(baseCrop, grab!!, dx, dy))
                            }
                            // A change is consumed only when it moved, so a stationary pointer
                            // event is left for other handlers.
                            if (change.positionChange() != Offset.Zero) change.consume()
                        }
                    }

                    if (pinching) {
                        // After the loop, one commit runs according to what the gesture became. A
                        // pinch or move is committed, passing the unscaled frame size for a move.
                        // A resize, which already wrote the crop live, only releases the hold so
                        // the view refits.
                        state.commitPinch()
                    } else if (grab == CropHandle.MOVE) {
                        state.commitMove(geo.frame.right - geo.frame.left, geo.frame.bottom - geo.frame.top)
                    } else if (grab != null) {
                        state.holding = false
                    }
                }
            }
        } else if (mode == EditorMode.DRAW) {
            // Draw mode: the first finger draws a stroke until it lifts.
            Modifier.pointerInput(state, mode) {
                awaitEachGesture {
                    val down = awaitFirstDown()
                    val geo = geometrySnapshot.value
                    val width = strokeWidthSnapshot.value
                    // Stroke width is stored relative to the scaled square root of the frame area.
                    // For an 8 px line, a 400x900 frame and scale 1.5, the size is 900 and the
                    // stored width is about 0.0089. drawStroke multiplies it back by 600 inside
                    // the 1.5x layer, which gives 8 px on screen.
                    val size = geo.scale * sqrt((geo.frame.height * geo.frame.width).coerceAtLeast(1f))
                    state.current = DrawStroke(
                        argb = state.color,
                        width = width / size,
                        points = listOf(geo.normalized_k_4lQ0M(down.position.packedValue)),
                    )
                    down.consume()

                    // Only the finger that started the stroke is tracked. The loop ends when that
                    // pointer leaves the event or lifts, and other fingers are ignored.
                    val pointerId = down.id
                    while (true) {
                        val event = awaitPointerEvent()
                        val pointer = event.changes.firstOrNull { it.id == pointerId } ?: break
                        if (!pointer.pressed) break
                        if (pointer.positionChange() != Offset.Zero) {
                            val active = state.current
                            state.current = active?.copy(
                                points = active.points + geo.normalized_k_4lQ0M(pointer.position.packedValue),
                            )
                            pointer.consume()
                        }
                    }
                    // Even a tap that never moved is committed here as a one-point stroke;
                    // drawStroke skips drawing it.
                    state.commitStroke()
                }
            }
        } else {
            Modifier
        }

        val viewport = Modifier.fillMaxSize().then(cropPointer)

        Box(viewport, contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // Scaling about the top-left corner is what the fitPanX and fitPanY
                        // formulas assume.
                        transformOrigin = TransformOrigin(0f, 0f)
                        scaleX = freshAnimator.value
                        scaleY = freshAnimator.value
                        translationX = freshPanX.value
                        translationY = freshPanY.value
                    }
                    .drawWithContent {
                        // When cropped, everything outside the crop window is clipped away.
                        if (cropped) {
                            // The clip uses the layer's local, unscaled coordinates, so after the
                            // scale and pan it matches the centred crop window on screen.
                            clipRect(screenCrop.left, screenCrop.top, screenCrop.right, screenCrop.bottom) {
                                this@drawWithContent.drawContent()
                            }
                        } else {
                            drawContent()
                        }
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // The live pinch and move of the current gesture, around the crop window's centre.
                Box(
                    modifier = Modifier.fillMaxSize().graphicsLayer {
                        // The origin is the crop centre as a fraction of the viewport-sized box,
                        // so a live pinch grows or shrinks the image about the window centre.
                        transformOrigin = TransformOrigin(
                            screenCrop.center.x / viewportW,
                            screenCrop.center.y / viewportH,
                        )
                        scaleX = state.pinch
                        scaleY = state.pinch
                        translationX = state.moveX
                        translationY = state.moveY
                    },
                    contentAlignment = Alignment.TopStart,
                ) {
                // The image at its unrotated display size, centred on the frame and then rotated.
                val imgW = if (oriented) boundsH else boundsW
                // The image is measured unrotated, with the oriented sizes swapped back. It is
                // centred on the frame, and rotationZ turns it about its own centre. A 300x400
                // oriented frame measures the image at 400x300, which one quarter turn makes
                // 300x400 again.
                val imgH = if (oriented) boundsW else boundsH
                Box(
                    modifier = Modifier
                        .layout { measurable, constraints ->
                            val w = imgW.roundToInt().coerceAtLeast(1)
                            val h = imgH.roundToInt().coerceAtLeast(1)
                            val placeable = measurable.measure(Constraints.fixed(w, h))
                            // The wrapper keeps the parent's full size, so the image position is
                            // set only by the place offset.
                            layout(constraints.maxWidth, constraints.maxHeight) {
                                placeable.place((frame.center.x - w / 2f).roundToInt(), (frame.center.y - h / 2f).roundToInt())
                            }
                        }
                        .graphicsLayer { rotationZ = edit.turns * 90f },
                    contentAlignment = Alignment.TopStart,
                ) {
                    content()
                }

                // Completed strokes plus the live one.
                if (edit.strokes.isNotEmpty() || state.current != null) {
                    // Strokes are drawn in the same local coordinates as the frame, so they scale,
                    // pan and clip together with the image.
                    Canvas(Modifier.fillMaxSize()) {
                        edit.strokes.forEach { drawStroke(it, frame) }
                        state.current?.let { drawStroke(it, frame) }
                    }
                }
                }
            }

            // The crop frame, drawn above the image.
            if (mode == EditorMode.CROP) {
                Canvas(Modifier.fillMaxSize()) {
                    // This canvas is outside the scaled layers, so the window comes from
                    // Geometry.screenCrop() on the latest snapshot and not from the local
                    // screenCrop rect.
                    drawCropFrame(geometrySnapshot.value.screenCrop())
                }
            }
        }
    }
}

private fun DrawScope.drawStroke(stroke: DrawStroke, frame: Rect) {
    // A path needs at least two points. A zero or one-pixel frame would also make the normalised
    // positions meaningless.
    if (stroke.points.size < 2 || frame.width <= 1f || frame.height <= 1f) return
    val path = Path()
    stroke.points.forEachIndexed { index, point ->
        val x = frame.left + point.x * frame.width
        val y = frame.top + point.y * frame.height
        if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    drawPath(
        path = path,
        color = Color(stroke.argb),
        // The stored width is relative to the square root of the frame's area.
        style = Stroke(width = stroke.width * sqrt((frame.width * frame.height)), cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}

/**
 * The crop window: a scrim over everything the crop cuts away, the window outline, and the grab
 * handles.
 */
private fun DrawScope.drawCropFrame(window: Rect) {
    val scrim = Color.Black
    // The scrim is four bands: full-width above and below the window, and left and right pieces
    // only as tall as the window, so no area is covered twice. Every size is floored at zero in
    // case the window extends past the canvas.
    drawRect(scrim, Offset.Zero, Size(size.width, window.top.coerceAtLeast(0f)))
    drawRect(scrim, Offset(0f, window.bottom), Size(size.width, (size.height - window.bottom).coerceAtLeast(0f)))
    drawRect(scrim, Offset(0f, window.top), Size(window.left.coerceAtLeast(0f), window.height))
    drawRect(scrim, Offset(window.right, window.top), Size((size.width - window.right).coerceAtLeast(0f), window.height))

    // The outline is 1.5 dp wide with 2 dp rounded corners, converted through px.
    drawRoundRect(Color.White, window.topLeft, window.size, CornerRadius(px(2f), px(2f)), style = Stroke(px(1.5f)))

    val chip = Color.White
    val shadow = Color.Black.copy(alpha = 0.3f)
    for (handle in CropHandle.CORNERS) {
        val (cx, cy) = handle.position(window.left, window.top, window.right, window.bottom)
        // The shadow is 1 dp larger and shifted 1 dp down, so it shows as a rim under the corner
        // chip.
        drawCircle(shadow, px(13f), Offset(cx, cy + px(1f)))
        drawCircle(chip, px(12f), Offset(cx, cy))
    }
    for (handle in CropHandle.SIDES) {
        val (cx, cy) = handle.position(window.left, window.top, window.right, window.bottom)
        val horizontal = handle == CropHandle.TOP || handle == CropHandle.BOTTOM
        // TOP and BOTTOM handles get 30x5 dp bars lying along their edge; the other side handles
        // get 5x30 dp bars.
        val w = px(if (horizontal) 30f else 5f)
        val h = px(if (horizontal) 5f else 30f)
        drawRoundRect(
            color = chip,
            topLeft = Offset(cx - w / 2f, cy - h / 2f),
            size = Size(w, h),
            cornerRadius = CornerRadius(px(2.5f), px(2.5f)),
        )
    }
}

/**
 * Converts a dp value to pixels with the draw scope's density; 12 dp at density 2.75 is 33 px.
 */
private fun DrawScope.px(dp: Float): Float = density * dp
