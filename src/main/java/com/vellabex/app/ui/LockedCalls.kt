package com.vellabex.app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect

import com.vellabex.app.R
import com.vellabex.app.call.CallNotifications
import com.vellabex.app.ui.theme.Truchi

/**
 * One-time prompt about calls on a locked screen, with a shortcut to the matching system setting.
 * Shown only when [allowed], not yet answered, notifications are permitted and [LocalCallOnTop]
 * is not set. Returns true only while it is on screen.
 */
@Composable
fun AskForLockedCallsOnce(allowed: Boolean): Boolean {
    val ctx = LocalContext.current
    val prefs = remember { ctx.getSharedPreferences("ui", Context.MODE_PRIVATE) }
    var asked by remember { mutableStateOf(prefs.getBoolean("lockedCallsAsked", false)) }
    // Re-read on every resume so a grant made in the system settings is picked up.
    var notifGranted by remember { mutableStateOf(notificationsAllowed(ctx)) }
    LifecycleResumeEffect(Unit) {
        notifGranted = notificationsAllowed(ctx)
        // The effect requires a pause handler; a resume only re-reads state, so there is nothing
        // to undo.
        onPauseOrDispose {}
    }
    // All remember and effect calls sit above this return, so they run in the same order whichever
    // branch is taken.
    if (!allowed || asked || !notifGranted || LocalCallOnTop.current) return false
    // The flag is set before leaving, so the dialog closes on the next recomposition and stays
    // answered across launches, whichever button is used.
    val dismiss = {
        asked = true
        prefs.edit().putBoolean("lockedCallsAsked", true).apply()
    }
    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text(stringResource(R.string.locked_calls_title)) },
        text = { Text(stringResource(R.string.locked_calls_body)) },
        confirmButton = { TextButton(onClick = { dismiss(); openLockedCallsSettings(ctx) }) { Text(stringResource(R.string.locked_calls_allow)) } },
        dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.not_now)) } },
        shape = RoundedCornerShape(18.dp), containerColor = Truchi.colors.card,
        titleContentColor = Truchi.colors.label, textContentColor = Truchi.colors.secondaryLabel,
    )
    return true
}

/** Opens this app's "Full-screen notifications" page (Android 14+), falling back to the
 *  app-details screen when that is unavailable or fails to open. */
fun openLockedCallsSettings(ctx: Context) {
    val uri = Uri.fromParts("package", ctx.packageName, null)
    val dedicated = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
        runCatching {
            // startActivity throws when nothing handles the action; runCatching turns that into
            // false so the fallback below runs. Below 34 the && skips this attempt.
            ctx.startActivity(Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, uri)); true
        }.getOrDefault(false)
    if (!dedicated) {
        // If this also fails, nothing else is tried and the prompt remains answered.
        runCatching { ctx.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)) }
    }
}

/** True while full-screen notifications cannot be used. Re-checked on every resume. */
@Composable
fun rememberLockedCallsMissing(): Boolean {
    val ctx = LocalContext.current
    // Computed once up front so the first frame is correct before any resume arrives.
    var missing by remember { mutableStateOf(!CallNotifications.canUseFullScreen(ctx)) }
    LifecycleResumeEffect(Unit) {
        missing = !CallNotifications.canUseFullScreen(ctx)
        onPauseOrDispose {}
    }
    return missing
}
