/*
 * Shows a full-screen camera that takes photos and, unless it is limited to photos, records
 * videos. CameraScreen checks the CAMERA permission and switches between asking, granted and
 * denied. CameraPreview keeps one LifecycleCameraController bound to the current lifecycle and
 * switches its use case between image and video capture. A photo goes through takePicture with a
 * capture callback; a video goes through startRecording, whose finalize event either passes the
 * file on or deletes it. A shared `alive` flag tells these late callbacks whether the screen has
 * already left the composition. The controller's zoom is copied into float states that drive the
 * zoom badge and preset buttons.
 */
package com.vellabex.app.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageProxy
import androidx.camera.core.ZoomState
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.video.AudioConfig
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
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
import com.vellabex.core.media.CameraZoom
import com.vellabex.core.protocol.clockDuration
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The camera: asks for the camera when it has no access yet, shows the preview, and the shutter
 * hands the taken JPEG and its rotation to [onCapture]; in video mode (not for [photoOnly]) it
 * records into [newRecordingFile] and hands the file to [onRecorded]. The flip button switches
 * between the back and front cameras.
 */
@Composable
fun CameraScreen(
    onCapture: (ByteArray, Int) -> Unit,
    onError: (Throwable) -> Unit,
    onDismiss: () -> Unit,
    // The avatar's camera: photos only; a chat's camera also records videos.
    photoOnly: Boolean = false,
    /** Where a video is recorded to, and who takes it once recorded. */
    newRecordingFile: () -> File = { error("no video here") },
    onRecorded: (File) -> Unit = {},
) {
    // The permission is read on each composition, but only its first value seeds `access`.
    val context = LocalContext.current
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    var access by remember { mutableStateOf(if (granted) CameraAccess.GRANTED else CameraAccess.ASKING) }
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        // A refusal shows the no-access text; no second request is made.
        access = if (it) CameraAccess.GRANTED else CameraAccess.DENIED
    }
    // Keyed on Unit, the request is launched at most once per entry into the composition, and only
    // when access was missing.
    LaunchedEffect(Unit) { if (access == CameraAccess.ASKING) ask.launch(Manifest.permission.CAMERA) }
    BackHandler(onBack = onDismiss)
    RotatesWithDevice()
    DarkSystemBars(true)
    // The close button is drawn after the content, so it sits above the preview in every access
    // state.
    Box(Modifier.fillMaxSize().background(Color.Black).blockTouchesBelow()) {
        when (access) {
            // Video mode is offered unless photoOnly is set.
            CameraAccess.GRANTED -> CameraPreview(onCapture, onError, !photoOnly, newRecordingFile, onRecorded)
            CameraAccess.DENIED -> Text(L("camera.noAccessChat"), Modifier.align(Alignment.Center).padding(24.dp), color = Color.White, fontSize = 17.sp)
            // While asking, only the black background and the close button are drawn.
            CameraAccess.ASKING -> Unit
        }
        OverlayButton(TruchiIcons.close, L("common.close"), onDismiss, Modifier.statusBarsPadding().padding(12.dp))
    }
}

@Composable
private fun CameraPreview(
    onCapture: (ByteArray, Int) -> Unit, onError: (Throwable) -> Unit, videos: Boolean, newRecordingFile: () -> File, onRecorded: (File) -> Unit,
) {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    // `remember` keeps one controller for the life of the composition; it starts with image
    // capture only.
    val controller = remember { LifecycleCameraController(context).apply { setEnabledUseCases(CameraController.IMAGE_CAPTURE) } }
    // Keyed on controller and lifecycle, so a new lifecycle owner rebinds the controller;
    // CameraUnbindDisposable is the cleanup for that binding.
    DisposableEffect(controller, lifecycle) {
        controller.bindToLifecycle(lifecycle)
        CameraUnbindDisposable(controller)
    }
    // The controller's zoom: its ratio and range, for the zoom choices and the badge (CameraZoom).
    val zoomRatio = remember { mutableFloatStateOf(CameraZoom.NORMAL) }
    // Min and max start at NORMAL until the first ZoomState arrives.
    val minZoom = remember { mutableFloatStateOf(CameraZoom.NORMAL) }
    val maxZoom = remember { mutableFloatStateOf(CameraZoom.NORMAL) }
    DisposableEffect(controller, lifecycle) {
        val observer = CameraZoomObserver(zoomRatio, minZoom, maxZoom)
        // LiveData.observe delivers updates only while the lifecycle is active, and
        // CameraZoomDisposable is returned as the cleanup for this observer.
        controller.zoomState.observe(lifecycle, observer)
        CameraZoomDisposable(controller, observer)
    }
    // Set to false when the preview leaves the composition; the finalize handler below checks it,
    // and CameraCaptureCallback receives it too.
    val alive = remember { AtomicBoolean(true) }
    DisposableEffect(alive) { onDispose { alive.set(false) } }
    // While true, the photo shutter is disabled; CameraCaptureCallback is handed this state.
    val shooting = remember { mutableStateOf(false) }
    // Asynchronous camera callbacks read these updated states, so they call the latest onCapture,
    // onError and onRecorded; a failure message is wrapped in an IOException.
    val captured = rememberUpdatedState(onCapture)
    val failed = rememberUpdatedState<(String) -> Unit> { onError(IOException(it)) }
    // Video mode: the shutter starts and stops a recording into a new file, with sound when the microphone is allowed.
    var videoMode by remember { mutableStateOf(false) }
    val recording = remember { mutableStateOf<Recording?>(null) }
    var recordedMs by remember { mutableLongStateOf(0L) }
    val recorded = rememberUpdatedState(onRecorded)
    // The key is the stable state object, so this runs only when leaving the composition and
    // closes any recording still under way.
    DisposableEffect(recording) { onDispose { recording.value?.close() } }
    // The use case follows the mode and is also set once at start, to image capture.
    LaunchedEffect(videoMode) { controller.setEnabledUseCases(if (videoMode) CameraController.VIDEO_CAPTURE else CameraController.IMAGE_CAPTURE) }
    fun record() {
        // A new file is requested for each recording; this is only reachable in video mode, which
        // photoOnly hides.
        val file = newRecordingFile()
        // The microphone permission is checked at each start; without it,
        // `AudioConfig.create(false)` records video without sound.
        val mic = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        recordedMs = 0L
        // Events arrive on the main executor, so the state writes below happen on the main thread.
        recording.value = controller.startRecording(FileOutputOptions.Builder(file).build(), AudioConfig.create(mic), ContextCompat.getMainExecutor(context)) { event ->
            if (event is VideoRecordEvent.Finalize) {
                // Clearing the recording first takes the UI out of recording mode whatever the
                // outcome.
                recording.value = null
                // A recording cut short by leaving the screen is dropped; one that failed says so.
                when {
                    !alive.get() -> file.delete()
                    // Reaching the duration limit counts as success: the file is kept and handed
                    // to onRecorded.
                    event.hasError() && event.error != VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED -> {
                        file.delete()
                        failed.value(L("notice.videoRecordFailed"))
                    }
                    else -> recorded.value(file)
                }
            } else {
                // Example: 2 500 000 000 recorded nanoseconds show as 2 500 ms.
                recordedMs = event.recordingStats.recordedDurationNanos / 1_000_000
            }
        }
    }
    Box(Modifier.fillMaxSize()) {
        AndroidView({ PreviewView(it).apply { this.controller = controller } }, Modifier.fillMaxSize())
        // While recording, the timer takes the place of the mode tabs, so the mode cannot change
        // mid-recording.
        if (recording.value != null) {
            Text(
                L("camera.recording", "time" to clockDuration(recordedMs)), Modifier.align(Alignment.TopCenter).statusBarsPadding().padding(16.dp),
                color = Color.White, fontSize = 15.sp,
            )
        } else if (videos) {
            Row(Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 112.dp)) {
                // false is the photo tab and true the video tab; the selected one is yellow.
                listOf(false to L("camera.modePhoto"), true to L("camera.modeVideo")).forEach { (video, label) ->
                    Text(
                        label, Modifier.clip(CircleShape).clickable(role = Role.Tab) { videoMode = video }.padding(horizontal = 14.dp, vertical = 6.dp),
                        color = if (videoMode == video) Color.Yellow else Color.White, fontSize = 14.sp,
                    )
                }
            }
        }
        val ratio = zoomRatio.floatValue
        // Whether the ultra-wide preset exists depends on the minimum zoom and on whether the
        // front camera is selected.
        val ultraWide = CameraZoom.hasUltraWide(minZoom.floatValue, controller.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA)
        Row(Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 152.dp), verticalAlignment = Alignment.CenterVertically) {
            if (CameraZoom.showsBadge(ratio, ultraWide)) Text(CameraZoom.text(ratio), Modifier.padding(horizontal = 8.dp), color = Color.Yellow, fontSize = 14.sp)
            // The NEAR preset is listed only when ultraWide holds, and the NORMAL preset always
            // is; a tap sets the zoom that CameraZoom.preset computes from the anchor and the
            // current range.
            listOfNotNull(Triple(CameraZoom.NEAR, CameraZoom.NEAR_TITLE, CameraZoom.NEAR_LABEL).takeIf { ultraWide }, Triple(CameraZoom.NORMAL, CameraZoom.NORMAL_TITLE, CameraZoom.NORMAL_LABEL))
                .forEach { (anchor, title, label) ->
                    Text(
                        title, Modifier.padding(horizontal = 4.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.4f))
                            .clickable(role = Role.Button, onClickLabel = label) { controller.setZoomRatio(CameraZoom.preset(anchor, minZoom.floatValue, maxZoom.floatValue)) }
                            .semantics { contentDescription = label }.padding(horizontal = 10.dp, vertical = 6.dp),
                        color = if (CameraZoom.selected(ratio, anchor)) Color.Yellow else Color.White, fontSize = 13.sp,
                    )
                }
        }
        Row(Modifier.fillMaxWidth().align(Alignment.BottomCenter).navigationBarsPadding().padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f))
            if (videoMode) {
                // The red center shrinks into a square (20 dp padding instead of 6) while
                // recording; a tap stops the running recording or, when there is none, starts one.
                Box(
                    Modifier.size(72.dp).clip(CircleShape).background(Color.White).padding(if (recording.value != null) 20.dp else 6.dp)
                        .clip(if (recording.value != null) RoundedCornerShape(4.dp) else CircleShape).background(Color.Red)
                        .clickable(role = Role.Button, onClickLabel = L("camera.recordVideo")) { recording.value?.stop() ?: record() },
                )
            } else Box(
                Modifier.size(72.dp).clip(CircleShape).background(Color.White).border(4.dp, Color.Gray, CircleShape)
                    .clickable(enabled = !shooting.value, role = Role.Button, onClickLabel = L("attach.takePhoto")) {
                        // Set before takePicture, so a second tap cannot start another capture
                        // while this one is pending.
                        shooting.value = true
                        val main = ContextCompat.getMainExecutor(context)
                        // The same main executor is passed to the callback as well as to
                        // takePicture.
                        controller.takePicture(main, CameraCaptureCallback(main, alive, captured, shooting, failed))
                    },
            )
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // Flipping goes from back to front; any other selector goes to back.
                OverlayButton(TruchiIcons.switchCamera, L("camera.flip"), {
                    controller.cameraSelector =
                        if (controller.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA
                        else CameraSelector.DEFAULT_BACK_CAMERA
                })
            }
        }
    }
}

/** The controller's zoom changed: its ratio and range go to the screen's states. */
internal fun cameraScreenZoomChanged(zoomRatio: MutableFloatState, minZoom: MutableFloatState, maxZoom: MutableFloatState, zoomState: ZoomState) {
    // The ratio, minimum and maximum are copied one by one, and each write to these states
    // triggers recomposition of whatever reads them.
    zoomRatio.floatValue = zoomState.zoomRatio
    minZoom.floatValue = zoomState.minZoomRatio
    maxZoom.floatValue = zoomState.maxZoomRatio
}

/** The JPEG bytes of a captured frame (ImageCapture hands JPEG in one plane). */
internal fun jpegOf(image: ImageProxy): ByteArray {
    // The bytes are read from the buffer's current position to its limit, and reading advances the
    // position, so a second call on the same image returns an empty array.
    val buffer = image.planes[0].buffer
    return ByteArray(buffer.remaining()).also { buffer.get(it) }
}
