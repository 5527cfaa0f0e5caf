package com.vellabex.app.ui.screens

import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.util.Consumer

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** CameraScreen recording-event listener. Hands each `VideoRecordEvent` on together with
 *  the recorder's guard flags (`alive`, `discard`), the output file and the recording states. */
internal fun CameraRecordingListener(
    alive: AtomicBoolean,
    discard: AtomicBoolean,
    file: File,
    elapsed: MutableLongState,
    recording: MutableState<Recording?>,
    recordingState: State<(ByteArray, Long) -> Unit>,
    cameraState: State<(String) -> Unit>,
): Consumer<VideoRecordEvent> = Consumer { event ->
    cameraScreenOnRecordEvent(alive, discard, file, elapsed, recording, recordingState, cameraState, event)
}
