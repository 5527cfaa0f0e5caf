package com.vellabex.app.ui.screens

import androidx.camera.core.ZoomState
import androidx.compose.runtime.MutableFloatState
import androidx.lifecycle.Observer

/** A `ZoomState` observer that hands each zoom update to the zoom ratio and range
 *  states. It is removed from the controller again when its effect is disposed. */
internal fun CameraZoomObserver(
    zoomRatio: MutableFloatState,
    minZoom: MutableFloatState,
    maxZoom: MutableFloatState,
): Observer<ZoomState> = Observer { zoomState -> cameraScreenZoomChanged(zoomRatio, minZoom, maxZoom, zoomState) }
