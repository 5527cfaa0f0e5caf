/*
 * Call screens outside the main call view: the picture-in-picture window and two dialogs shown
 * when the microphone or camera is denied. Both dialogs go through DeniedDialog and differ only in
 * their title and text.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.vellabex.app.call.CallState
import com.vellabex.app.call.CallVideo
import com.vellabex.core.i18n.L
import org.webrtc.EglBase

/** The call shrunk into the picture-in-picture window: the peer's picture, else their name. */
@Composable
fun PictureInPictureCall(state: CallState, video: CallVideo, eglContext: EglBase.Context, onRemoteFrame: (Int, Int) -> Unit) {
    // A black background fills the window behind the video or the name.
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        if (video.remote != null) {
            // The remote frame-size callback is passed straight to CallVideoView.
            CallVideoView(video.remote, eglContext, false, onRemoteFrame, Modifier.fillMaxSize())
        } else {
            // An empty peer name falls back to a generic label; the name stays on one line and is
            // cut with an ellipsis.
            Text(state.peerName.ifEmpty { L("call.contact") }, color = Color.White, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** The microphone is denied: the call needs it, and Settings is where it is turned on. */
@Composable
fun NoMicrophoneDialog(onOpenSettings: () -> Unit, onDismiss: () -> Unit) =
    DeniedDialog(L("permissions.microphone"), L("call.errorMicDenied"), onOpenSettings, onDismiss)

/** The camera is denied for a video call. */
@Composable
fun NoCameraDialog(onOpenSettings: () -> Unit, onDismiss: () -> Unit) =
    DeniedDialog(L("call.cameraOff"), L("call.errorCameraDenied"), onOpenSettings, onDismiss)

/**
 * Confirm calls onOpenSettings and cancel or a tap outside calls onDismiss; neither closes the
 * dialog itself, so the caller has to hide it.
 */
@Composable
private fun DeniedDialog(title: String, text: String, onOpenSettings: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onOpenSettings) { Text(L("common.openSettings")) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(L("common.cancel")) } },
    )
}
