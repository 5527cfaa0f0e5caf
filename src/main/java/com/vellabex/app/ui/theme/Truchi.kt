/*
 * Gives composables the current TruchiColors, read from LocalTruchiColors at the calling point.
 */
package com.vellabex.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object Truchi {
    val colors: TruchiColors
        @Composable @ReadOnlyComposable get() = LocalTruchiColors.current
}
