/*
 * Checks and requests the microphone permission, and the camera permission for video, then reports
 * both grant states to one callback. rememberCallPermissions keeps one helper per context and
 * attaches an activity-result launcher whose result calls finish. request stores the callback as
 * pending and launches the prompt; finish clears pending and reports the grants as they stand
 * then.
 */
package com.vellabex.app.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/** The call-permission helper of this screen; any answer to its prompt finishes the request. */
@Composable
fun rememberCallPermissions(): CallPermissions {
    val context = LocalContext.current
    val permissions = remember(context) { CallPermissions(context) }
    // Reassigned on every composition, so the helper always holds the launcher registered by the
    // current composition.
    permissions.launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        permissions.finish()
    }
    return permissions
}

class CallPermissions(private val context: Context) {
    internal var launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>? = null
    private var pending: ((Boolean, Boolean) -> Unit)? = null

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    // Microphone: always requested (audio). Camera: only requested for video.
    fun micGranted(): Boolean = granted(Manifest.permission.RECORD_AUDIO)
    fun cameraGranted(): Boolean = granted(Manifest.permission.CAMERA)

    internal fun finish() {
        // Taking and clearing pending before the call means a repeated result does nothing.
        val cb = pending ?: return
        pending = null
        // Grants are read again here rather than taken from the result map.
        cb(micGranted(), cameraGranted())
    }

    /**
     * secure wraps the launch; the default runs it at once.
     */
    fun request(video: Boolean, secure: (() -> Unit) -> Unit = { it() }, callback: (mic: Boolean, camera: Boolean) -> Unit) {
        val toRequest = buildList {
            if (!micGranted()) add(Manifest.permission.RECORD_AUDIO)
            if (video && !cameraGranted()) add(Manifest.permission.CAMERA)
        }
        if (toRequest.isEmpty()) {
            // Mic is reported as true because it was not missing; for an audio call the camera may
            // still be false.
            callback(true, cameraGranted())
            return
        }
        // A second request before the result arrives replaces this callback.
        pending = callback
        secure { launcher?.launch(toRequest.toTypedArray()) }
    }
}
