package com.vellabex.app.ui.screens

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** An action revealed by swiping a row. */
@Immutable
internal class SwipeAction(
    val label: String,
    val icon: ImageVector,
    val color: Color,
    val run: () -> Unit,
)
