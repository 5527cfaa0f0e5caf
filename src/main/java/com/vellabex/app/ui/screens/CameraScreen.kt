package com.vellabex.app.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.vellabex.app.ui.DarkSystemBars
import com.vellabex.app.ui.OverlayButton
import com.vellabex.app.ui.RotatesWithDevice
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.blockTouchesBelow
import com.vellabex.core.i18n.L
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The camera in photo mode: asks for the camera when it has no access yet, shows the preview, and
 * the shutter hands the taken JPEG and its rotation to [onCapture]; the flip button switches between
 * the back and front cameras.
 */
@Composable
fun CameraScreen(
    onCapture: (ByteArray, Int) -> Unit,
    onError: (Throwable) -> Unit,
    onDismiss: () -> Unit,
    // The avatar's camera: photos only (this screen has no other mode yet).
    @Suppress("UNUSED_PARAMETER") photoOnly: Boolean = false,
) {
    val context = LocalContext.current
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    var access by remember { mutableStateOf(if (granted) CameraAccess.GRANTED else CameraAccess.ASKING) }
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        access = if (it) CameraAccess.GRANTED else CameraAccess.DENIED
    }
    LaunchedEffect(Unit) { if (access == CameraAccess.ASKING) ask.launch(Manifest.permission.CAMERA) }
    BackHandler(onBack = onDismiss)
    RotatesWithDevice()
    DarkSystemBars(true)
    Box(Modifier.fillMaxSize().background(Color.Black).blockTouchesBelow()) {
        when (access) {
            CameraAccess.GRANTED -> CameraPreview(onCapture, onError)
            CameraAccess.DENIED -> Text(L("camera.noAccessChat"), Modifier.align(Alignment.Center).padding(24.dp), color = Color.White, fontSize = 17.sp)
            CameraAccess.ASKING -> Unit
        }
        OverlayButton(TruchiIcons.close, L("common.close"), onDismiss, Modifier.statusBarsPadding().padding(12.dp))
    }
}

@Composable
private fun CameraPreview(onCapture: (ByteArray, Int) -> Unit, onError: (Throwable) -> Unit) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    val controller = remember { LifecycleCameraController(context).apply { setEnabledUseCases(CameraController.IMAGE_CAPTURE) } }
    DisposableEffect(controller, lifecycle) {
        controller.bindToLifecycle(lifecycle)
        CameraUnbindDisposable(controller)
    }
    val alive = remember { AtomicBoolean(true) }
    DisposableEffect(alive) { onDispose { alive.set(false) } }
    val shooting = remember { mutableStateOf(false) }
    val captured = rememberUpdatedState(onCapture)
    val failed = rememberUpdatedState<(String) -> Unit> { onError(IOException(it)) }
    Box(Modifier.fillMaxSize()) {
        AndroidView({ PreviewView(it).apply { this.controller = controller } }, Modifier.fillMaxSize())
        Row(Modifier.fillMaxWidth().align(Alignment.BottomCenter).navigationBarsPadding().padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f))
            Box(
                Modifier.size(72.dp).clip(CircleShape).background(Color.White).border(4.dp, Color.Gray, CircleShape)
                    .clickable(enabled = !shooting.value, role = Role.Button, onClickLabel = L("attach.takePhoto")) {
                        shooting.value = true
                        val main = ContextCompat.getMainExecutor(context)
                        controller.takePicture(main, CameraCaptureCallback(main, alive, captured, shooting, failed))
                    },
            )
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                OverlayButton(TruchiIcons.switchCamera, L("camera.flip"), {
                    controller.cameraSelector =
                        if (controller.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA
                        else CameraSelector.DEFAULT_BACK_CAMERA
                })
            }
        }
    }
}

/** The JPEG bytes of a captured frame (ImageCapture hands JPEG in one plane). */
internal fun jpegOf(image: ImageProxy): ByteArray {
    val buffer = image.planes[0].buffer
    return ByteArray(buffer.remaining()).also { buffer.get(it) }
}
