package com.vellabex.app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes

// The record ring: a radius-10 circle with a radius-8.2 hole, centred on the 24-unit grid.
private const val RECORD_RING =
    "M12,2A10,10 0 1,1 12,22A10,10 0 1,1 12,2zM12,3.8A8.2,8.2 0 1,0 12,20.2A8.2,8.2 0 1,0 12,3.8z"

/**
 * Builds one icon from its path data on a 24-unit grid, filled in opaque black.
 */
private fun icon(pathData: String): ImageVector =
    ImageVector.Builder(24f, 24f, 24f, 24f).addPath(
        pathData = addPathNodes(pathData),
        fill = SolidColor(Color.Black),
    ).build()
