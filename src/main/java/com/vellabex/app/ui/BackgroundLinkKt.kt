package com.vellabex.app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.vellabex.app.ui.theme.Truchi

/**
 * Shows nothing unless overlays are allowed, notifications are allowed and no call is on top.
 */
@Composable
fun ExplainBackgroundLinkOnce(allowOverlay: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Re-read on every resume, so a change made in system settings takes effect when the user
    // comes back.
    val notificationsAllowed = remember { mutableStateOf(notificationsAllowed(context)) }
    LifecycleResumeEffect(Unit) {
        notificationsAllowed.value = notificationsAllowed(context)
        // Nothing to release on pause or dispose.
        onPauseOrDispose { }
    }
    if (!allowOverlay || !notificationsAllowed.value || LocalCallOnTop.current) return
    val shape = RoundedCornerShape(18.dp)
    val container = Truchi.colors.card
    val title = Truchi.colors.label
    val text = Truchi.colors.secondaryLabel
    // onDismissRequest is empty, so tapping outside or pressing back leaves the dialog open. Only
    // the two buttons act.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = { TextButton(onClick = onConfirm) { Text("Continue") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Finish setup for calls and chats") },
        text = { Text("To be reachable for calls and messages in the background, allow two steps:<br><br>1. <b>Unrestricted</b> — Settings &gt; Apps &gt; Lumora &gt; Battery. Without this it only delivers when open.<br>2. <b>Display over other apps</b> — Settings &gt; Apps special access &gt; Display over other apps, enable Lumora (Samsung, One UI, MIUI, ...). Without this, incoming calls don't show full-screen with ringing and vibration.<br><br>I'll take you step by step.", fontSize = Truchi.typeScale.fontSize, lineHeight = Truchi.typeScale.lineHeight) },
        shape = shape,
        containerColor = container,
        titleContentColor = title,
        textContentColor = text,
    )
}
