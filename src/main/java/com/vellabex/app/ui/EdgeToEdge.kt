package com.vellabex.app.ui

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.core.view.WindowCompat

// The one place that sets up edge-to-edge drawing and system bar icon
// appearance for an activity.
object EdgeToEdge {
    fun apply(
        activity: Activity,
        imeActive: Boolean = false,
        // When null, taken from the activity's resources configuration.
        night: Boolean? = null,
    ) {
        val window = activity.window
        val atLeast35 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
        // Below API 35 the window is told to draw behind the system bars; from 35 on the call is
        // skipped.
        if (!atLeast35) WindowCompat.setDecorFitsSystemWindows(window, false)
        // No translucent scrim behind the navigation bar.
        window.isNavigationBarContrastEnforced = false

        // Only UI_MODE_NIGHT_YES counts as dark. NO and UNDEFINED both give a light background.
        val dark = night ?: ((activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES)
        // An open keyboard is treated like a dark background, so both bars then get light icons.
        val background = imeActive || dark
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = !background
            // Light navigation bar icons only on API 35+ with a light background.
            isAppearanceLightNavigationBars = atLeast35 && !background
        }
    }
}
