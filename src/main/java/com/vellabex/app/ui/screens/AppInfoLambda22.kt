/*
 * Applies one of five receiver blocks with a stored flag. Kinds 0 to 3 hand value1 as a
 * SemanticsPropertyReceiver to a semantics function, and any other kind hands it as a
 * GraphicsLayerScope to editorLayerTransform.
 */
package com.vellabex.app.ui.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.vellabex.app.ui.screens.editor.editorLayerTransform

/** Shared modifier block taking a flag; [kind] selects the target. */
class AppInfoLambda22(
    val kind: Byte,
    val flag: Boolean
) : (Any?) -> Any? {
    override fun invoke(value1: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                return appInfoSemantics(flag, value1 as SemanticsPropertyReceiver)
            }
            1 -> {
                return cameraSemantics(flag, value1 as SemanticsPropertyReceiver)
            }
            2 -> {
                return photoComposerSemantics(flag, value1 as SemanticsPropertyReceiver)
            }
            3 -> {
                return videoComposerSemantics(flag, value1 as SemanticsPropertyReceiver)
            }
            else -> {
                // Reached for kind 4 and any unlisted value; a semantics receiver passed here
                // throws ClassCastException.
                return editorLayerTransform(flag, value1 as GraphicsLayerScope)
            }
        }
    }
}
