/*
 * Captures a width, a Path, a color and a Stroke and forwards them, plus the DrawScope it
 * receives, to one drawing target; there is no classId here.
 */
package com.vellabex.app.ui

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class ComponentsLambda14(
    @JvmField val width: Float,
    @JvmField val path: Path,
    @JvmField val color: Long,
    @JvmField val stroke: Stroke,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? =
        `$r8$lambda$GkhAmEhUrQh_9WeSMz2zC48QzoE`(width, path, color, stroke, value as DrawScope)
}
