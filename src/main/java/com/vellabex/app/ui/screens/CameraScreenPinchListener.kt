package com.vellabex.app.ui.screens

import android.view.ScaleGestureDetector

import androidx.compose.runtime.MutableFloatState

import com.vellabex.core.media.CameraZoom

import kotlin.jvm.internal.Ref

/** CameraScreen pinch-zoom listener. Seeds the base zoom and resets the scale when a
 *  pinch begins, then turns the accumulated scale into a zoom via `CameraZoom.pinch`. */
internal fun CameraScreenPinchListener(base: Ref.FloatRef, scale: Ref.FloatRef, zoomRatio: MutableFloatState, setZoom: (Float) -> Unit, minZoom: MutableFloatState, maxZoom: MutableFloatState): ScaleGestureDetector.SimpleOnScaleGestureListener =
    object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Returning true makes the next scaleFactor relative to this event, so factors
            // multiply: 1.25 then 1.2 gives 1.5 since the pinch began.
            scale.element = detector.scaleFactor * scale.element
            setZoom(CameraZoom.pinch(base.element, scale.element, minZoom.floatValue, maxZoom.floatValue))
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // The zoom is read once per gesture so the whole pinch scales from one base.
            base.element = zoomRatio.floatValue
            scale.element = 1.0f
            return true
        }
    }
