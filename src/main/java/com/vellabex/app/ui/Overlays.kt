package com.vellabex.app.ui

import android.content.pm.ActivityInfo
import android.view.accessibility.AccessibilityManager
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

// What the full-screen dark overlays (photo viewer, camera review) share.

/** Light bar icons over a dark screen while shown, the status bar hidden on request; leaving restores both. */
@Composable
fun DarkSystemBars(hideStatusBar: Boolean) {
    val activity = LocalActivity.current
    DisposableEffect(activity, hideStatusBar) {
        val window = activity?.window ?: return@DisposableEffect DarkSystemBarsDisposable1()
        val bars = WindowCompat.getInsetsController(window, window.decorView)
        val lightStatus = bars.isAppearanceLightStatusBars
        val lightNavigation = bars.isAppearanceLightNavigationBars
        bars.isAppearanceLightStatusBars = false
        bars.isAppearanceLightNavigationBars = false
        if (hideStatusBar) bars.hide(WindowInsetsCompat.Type.statusBars())
        DarkSystemBarsDisposable2(hideStatusBar, bars, lightStatus, lightNavigation)
    }
}

/** Lets the screen turn with the phone while shown; the orientation asked before comes back after. */
@Composable
fun RotatesWithDevice() {
    val activity = LocalActivity.current
    DisposableEffect(activity) {
        if (activity == null) return@DisposableEffect RotatesWithDeviceDisposable1()
        val before = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        RotatesWithDeviceDisposable2(activity, before)
    }
}

/** Whether touch exploration (TalkBack) is on, followed while shown. */
@Composable
fun rememberTouchExploration(): Boolean {
    val context = LocalContext.current
    val manager = remember { context.getSystemService(AccessibilityManager::class.java) }
    var on by remember { mutableStateOf(manager?.isTouchExplorationEnabled == true) }
    DisposableEffect(manager) {
        val listener = AccessibilityManager.TouchExplorationStateChangeListener { on = it }
        manager?.addTouchExplorationStateChangeListener(listener)
        TouchExplorationDisposable(manager, listener)
    }
    return on
}

/** Takes every touch on this element, so nothing under it reacts. */
fun Modifier.blockTouchesBelow(): Modifier = pointerInput(Unit, blockTouchesBelow)

/** A round white-on-dark button floating over a photo or the camera. */
@Composable
fun OverlayButton(icon: ImageVector, description: String, onClick: () -> Unit) {
    Box(
        Modifier.size(44.dp).clip(CircleShape).background(Color.Black.copy(alpha = .45f))
            .clickable(role = Role.Button, onClickLabel = description, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Icon(icon, description, Modifier.size(22.dp), Color.White) }
}
