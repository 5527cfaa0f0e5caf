/*
 * Wraps one captured Float and a selector byte as a one-argument function. On each call, invoke
 * casts its argument to the type the chosen branch needs and passes it, with the float, to one of
 * five helpers.
 */
package com.vellabex.app.data

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import com.vellabex.app.ui.screens.threadLayerScale
import com.vellabex.app.ui.screens.videoComposerDensity
import com.vellabex.app.ui.screens.videoComposerDensityAlt

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineFloatLambda(
    val scale: Float,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * Selectors 0 and 1 expect an OutgoingVideo, 2 expects a GraphicsLayerScope, and 3 and any
     * other value expect a Density; an argument of another type fails its cast.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.outgoingVideoScale(scale, p1 as OutgoingVideo)
        1.toByte() -> ChatEngine.outgoingVideoScaleAlt(scale, p1 as OutgoingVideo)
        2.toByte() -> threadLayerScale(scale, p1 as GraphicsLayerScope)
        3.toByte() -> videoComposerDensity(scale, p1 as Density)
        else -> videoComposerDensityAlt(scale, p1 as Density)
    }
}
