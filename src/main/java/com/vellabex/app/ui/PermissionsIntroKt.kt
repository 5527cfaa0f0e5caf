/*
 * Shows a one-time intro screen that explains and requests the notification and microphone runtime
 * permissions, and offers helpers for notification settings. rememberPermissionsIntro builds a
 * PermissionsIntroState once per context, and PermissionsIntroScreen reads from it which
 * permissions are still pending. Continue chains the notification request into the microphone
 * request and calls markDone after the last step, while Not now calls markDone directly.
 * rememberNotificationsOff reads state.done and rechecks on resume whether notifications are
 * disabled, and openNotificationSettings opens the matching system screen.
 */
package com.vellabex.app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.vellabex.app.R
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

@Composable
internal fun rememberPermissionsIntro(): PermissionsIntroState {
    val context = LocalContext.current
    // Keyed on context, so a new state is built only when the composition's context changes, and
    // it is given the application context rather than the activity context.
    return remember(context) {
        PermissionsIntroState(context.applicationContext)
    }
}

@Composable
internal fun PermissionsIntroScreen(state: PermissionsIntroState) {
    // Set while a system dialog chain is running. It disables both buttons and makes
    // requestNotifications ignore repeat taps, so a second launch cannot start mid-chain.
    var showingRequest by remember { mutableStateOf(false) }
    // Computed once, without keys, so the title, rows and footnote stay fixed even after a
    // permission is granted during the flow.
    val askNotifications = remember { state.notificationsPending() }
    val askMic = remember { state.microphonePending() }
    val askBoth = askNotifications && askMic

    // The grant result is ignored. Whatever the answer, the flow ends here by clearing the guard
    // and calling markDone.
    val micLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        showingRequest = false
        state.markDone()
    }
    // Rechecks microphonePending at call time instead of using askMic, so it skips the dialog if
    // the permission was granted since the screen opened.
    val requestMicrophone: () -> Unit = {
        if (state.microphonePending()) {
            state.noteAsked(listOf(Manifest.permission.RECORD_AUDIO))
            micLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            showingRequest = false
            state.markDone()
        }
    }

    // The notification answer is ignored. The chain always continues to the microphone step, which
    // ends the flow itself.
    val notificationsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        requestMicrophone()
    }
    // Example with both pending: the guard is set, the notification dialog opens, its result calls
    // requestMicrophone, and the microphone dialog's result clears the guard and marks done. With
    // neither pending, the guard is set and then cleared at once by requestMicrophone, which marks
    // done.
    val requestNotifications: () -> Unit = {
        if (!showingRequest) {
            showingRequest = true
            if (state.notificationsPending()) {
                state.noteAsked(listOf(Manifest.permission.POST_NOTIFICATIONS))
                notificationsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                requestMicrophone()
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Truchi.colors.groupedBackground)
            .safeDrawingPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(12.dp))
        Image(
            painter = painterResource(R.drawable.brand_logo),
            contentDescription = null,
            modifier = Modifier.size(72.dp)
        )
        // askBoth picks the plural text when two rows are shown and the singular text when only
        // one is.
        Text(
            text = if (askBoth) L("permissions.title") else L("permissions.titleOne"),
            color = Truchi.colors.label,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (askNotifications) PermissionRow(
                vector = TruchiIcons.bell,
                title = L("permissions.notifications"),
                text = L("permissions.notificationsText")
            )
            if (askMic) PermissionRow(
                vector = TruchiIcons.mic,
                title = L("permissions.microphone"),
                text = L("permissions.microphoneText")
            )
        }
        Text(
            text = if (askBoth) L("permissions.footnote") else L("permissions.footnoteOne"),
            modifier = Modifier.fillMaxWidth(),
            color = Truchi.colors.secondaryLabel,
            fontSize = 13.sp,
            textAlign = TextAlign.Justify
        )
        // Inside the scrolling column, this pushes the buttons toward the bottom when there is
        // spare height and keeps at least 8dp when there is none.
        Spacer(Modifier.weight(1f, fill = false).heightIn(min = 8.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PillButton(
                text = L("common.continue"),
                onClick = requestNotifications,
                enabled = !showingRequest
            )
            // Skips both requests. It calls markDone without calling noteAsked, unlike the
            // Continue path.
            Text(
                text = L("notice.notNow"),
                modifier = Modifier
                    .heightIn(min = 44.dp)
                    .clickable(enabled = !showingRequest) { state.markDone() }
                    .padding(horizontal = 16.dp, vertical = 11.dp),
                color = Truchi.colors.accent,
                fontSize = 17.sp
            )
        }
    }
}

@Composable
private fun PermissionRow(vector: ImageVector, title: String, text: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier
                .width(34.dp)
                .size(28.dp),
            tint = Truchi.colors.accent
        )
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                title,
                color = Truchi.colors.label,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text,
                color = Truchi.colors.secondaryLabel,
                fontSize = 15.sp,
                textAlign = TextAlign.Justify
            )
        }
    }
}

/**
 * Returns true only after state.done is set and the system reports notifications disabled for the
 * app. It starts as false and is recomputed on every resume, so a change made in system settings
 * shows up when the user returns.
 */
@Composable
internal fun rememberNotificationsOff(state: PermissionsIntroState): Boolean {
    val context = LocalContext.current
    var alertsOff by remember { mutableStateOf(false) }
    // Keyed on state.done, so the check also reruns right away when done flips, without waiting
    // for the next resume.
    LifecycleResumeEffect(state.done) {
        alertsOff = state.done && !NotificationManagerCompat.from(context).areNotificationsEnabled()
        onPauseOrDispose {}
    }
    return alertsOff
}

/**
 * First tries the app's own notification settings screen, passing the package name as the app
 * extra that this screen reads.
 */
internal fun openNotificationSettings(context: Context) {
    val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
    // Falls back to the app details screen if the notification settings screen can't be opened.
    runCatching { context.startActivity(intent) }.onFailure {
        // The fallback is also wrapped, so if neither settings screen can be opened the call does
        // nothing instead of throwing.
        runCatching {
            context.startActivity(
                Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", context.packageName, null)
                )
            )
        }
    }
}
