/*
 * Wraps one of five setters on a MutableFloatState as a one-argument function, with classId
 * choosing which one runs.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density

class PhotoViewerLambda15(private val state: MutableFloatState, private val classId: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> photoViewerSetFloat(state, p1 as Float)
        1.toByte() -> documentViewerSetFloat(state, p1 as Float)
        2.toByte() -> galleryVideoSetFloat(state, p1 as Float)
        // Only this branch casts the argument to Density. Every other branch casts it to Float,
        // and a mismatch throws ClassCastException.
        3.toByte() -> galleryVideoSetDensity(state, p1 as Density)
        else -> photoViewerUpdateFloat(state, p1 as Float)
    }
}
