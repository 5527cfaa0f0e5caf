package com.vellabex.app.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.app.ui.theme.dark
import com.vellabex.core.session.Appearance

/**
 * The user's appearance choice (System / Light / Dark). It's a presentation preference, so it is
 * persisted to its own `SharedPreferences`.
 *
 *  - [Appearance.isDark](system) follows the live OS day/night, so switching the phone to dark
 *    recomposes on the spot.
 *  - The setter drops no-op picks and persists the appearance's key.
 */
object AppAppearance {
    private const val PREFS = "appearance"
    private const val KEY = "mode"

    /**
     * Holds SYSTEM until start() loads the stored choice, so anything read before then follows the
     * OS.
     */
    private val state = mutableStateOf(Appearance.SYSTEM)

    /** The chosen appearance (observe in UI). */
    val current: Appearance
        get() = state.value

    /** Resolved dark mode for the active [current] against the live OS night-mode bits of `uiMode`. */
    @Composable
    fun isDark(): Boolean {
        val mode = state.value
        // Masking keeps only the night bits of uiMode. Reading LocalConfiguration recomposes this
        // whenever the OS configuration changes.
        val systemDark = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        return mode.isDark(systemDark)
    }

    fun set(context: Context, mode: Appearance) {
        // An unchanged pick returns early, skipping both the preferences write and a state write.
        if (mode == state.value) return
        // apply() queues the write asynchronously. State is updated right after, so the UI does
        // not wait on disk.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY, mode.key).apply()
        state.value = mode
    }

    /** Called once at app start to load the persisted choice. */
    fun start(application: Application) {
        val prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Passes null when nothing is stored yet, leaving the fallback to Appearance.parse.
        state.value = Appearance.parse(prefs.getString(KEY, null))
    }

    /** Keeps the system bars legible against the Truchi background, resolved from the current
     *  Truchi palette's darkness. When [windowBackground] is set, the activity window background is
     *  painted with the palette's grouped background as well. */
    @Composable
    fun FollowInBars(activity: Activity, windowBackground: Boolean) {
        val c = Truchi.colors
        val dark = c.dark
        // Keyed on dark only: a palette change that keeps the same darkness does not rerun this,
        // so the window background keeps the colour captured at the last launch.
        LaunchedEffect(dark) {
            EdgeToEdge.apply(activity, night = dark)
            // Set the activity window bg from the resolved palette so the app bg tracks the Truchi surfaces.
            if (windowBackground) activity.window.setBackgroundDrawable(ColorDrawable(c.groupedBackground.toArgb()))
        }
    }
}
