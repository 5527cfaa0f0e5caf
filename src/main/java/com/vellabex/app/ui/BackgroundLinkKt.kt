/*
 * Shows a one-time dialog explaining the background link, but only when the overlay is allowed,
 * notifications may be posted and no call is drawn on top. The notification grant is held in state
 * and re-read on each resume, so a grant made outside the app takes effect when the user returns.
 * The two buttons hand the decision back to the caller through onConfirm or onDismiss.
 */
package com.vellabex.app.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

@Composable
fun ExplainBackgroundLinkOnce(allowOverlay: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Seeded with the current grant so the first frame already reflects it; remember keeps the
    // value across recompositions.
    val notificationsAllowed = remember { mutableStateOf(notificationsAllowed(context)) }
    LifecycleResumeEffect(Unit) {
        // Writing the state recomposes, so the dialog appears or vanishes as soon as the grant
        // changes.
        notificationsAllowed.value = notificationsAllowed(context)
        onPauseOrDispose { }
    }
    // Returning early draws nothing; if any of the three conditions flips back, the dialog is
    // drawn again.
    if (!allowOverlay || !notificationsAllowed.value || LocalCallOnTop.current) return
    val shape = RoundedCornerShape(18.dp)
    val container = Truchi.colors.card
    val title = Truchi.colors.label
    val text = Truchi.colors.secondaryLabel
    // onDismissRequest is empty, so tapping outside or pressing back leaves it open and only the
    // buttons close it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(L("common.continue"), color = Truchi.colors.accent, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(L("notice.backgroundLinkTurnOff"), color = Truchi.colors.accent, fontSize = 17.sp) }
        },
        title = { Text(L("notice.backgroundLinkTitle"), fontSize = 19.sp, fontWeight = FontWeight.SemiBold) },
        text = { Text(L("notice.backgroundLinkText"), fontSize = 15.sp) },
        shape = shape,
        containerColor = container,
        titleContentColor = title,
        textContentColor = text,
    )
}

// Below Android 13 no runtime grant is needed; 13+ needs POST_NOTIFICATIONS.
fun notificationsAllowed(ctx: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) ==
        PackageManager.PERMISSION_GRANTED
