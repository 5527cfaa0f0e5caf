/*
 * Double-tap toggles the zoom between 1x and 2.5x, moving the tapped point toward the centre, and
 * a single tap goes to the tap callback. Both read the latest values from State.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Suspending pointer-input block that handles double-tap (zoom toggle) and single tap. */
private class ZoomableImageTapHandler(
    private val zoom: Zoom,
    private val coroutineScope: CoroutineScope,
    private val latestImageState: State<ImageModel?>,
    private val zoomChangedState: State<(Boolean) -> Unit>,
    private val tapState: State<() -> Unit>
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onDoubleTap = { pos ->
                val target = if (zoom.scale > 1.01f) 1f else 2.5f
                val size = scope.size
                val center = Offset(size.width / 2f, size.height / 2f)
                val newOffset = if (target == 1f) Offset.Zero else {
                    // For example, a tap 100px left of centre gives raw (250, 0). At 2.5x this
                    // brings the tapped point to the centre before clamping.
                    val raw = (center - pos) * target
                    clampOffset(raw, target, size, latestImageState.value)
                }
                zoomChangedState.value.invoke(target > 1f)
                coroutineScope.launch { zoom.animateTo(target, newOffset) }
            },
            onTap = { tapState.value.invoke() }
        )
    }
}
