package com.vellabex.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.vellabex.app.CallActivity
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.startCall
import com.vellabex.app.ui.screens.NoCameraDialog
import com.vellabex.app.ui.screens.NoMicrophoneDialog

/**
 * A call button: the microphone (and, for video, the camera) is asked for first; a denial opens
 * its dialog ([noMic], [noCamera]), a grant places the call and brings up its screen.
 */
fun startCallWithPermissions(
    permissions: CallPermissions,
    engine: ChatEngine,
    noMic: MutableState<Boolean>,
    noCamera: MutableState<Boolean>,
    conversationId: String,
    video: Boolean,
) {
    permissions.request(video) { mic, camera ->
        when {
            !mic -> noMic.value = true
            video && !camera -> noCamera.value = true
            else -> {
                engine.startCall(conversationId, video)
                showCall(engine)
            }
        }
    }
}

/** Brings the call screen up (CallActivity takes the call out of its minimised state). */
fun showCall(engine: ChatEngine) {
    val context = engine.appContext
    context.startActivity(
        Intent(context, CallActivity::class.java).setAction(CallActivity.ACTION_SHOW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}

/** The dialogs of a denied call permission, each with its way to the app's settings page. */
@Composable
fun CallPermissionDialogs(noMic: MutableState<Boolean>, noCamera: MutableState<Boolean>) {
    val context = LocalContext.current
    if (noMic.value) NoMicrophoneDialog({ noMic.value = false; openAppSettings(context) }, { noMic.value = false })
    if (noCamera.value) NoCameraDialog({ noCamera.value = false; openAppSettings(context) }, { noCamera.value = false })
}

private fun openAppSettings(context: Context) {
    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
}
