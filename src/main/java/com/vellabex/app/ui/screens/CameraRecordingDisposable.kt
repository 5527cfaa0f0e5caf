package com.vellabex.app.ui.screens

import androidx.camera.video.Recording
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/** CameraScreen recording cleanup: on dispose it clears `alive`, sets `discard`, closes any
 *  in-flight recording and shuts the recorder executor down. */
internal fun CameraRecordingDisposable(alive: AtomicBoolean, discard: AtomicBoolean, worker: ExecutorService, recordingDelegate: MutableState<Recording?>): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() {
            // Both flags are set before close so the listener handling the final record event sees
            // them.
            alive.set(false)
            discard.set(true)
            recordingDelegate.value?.close()
            // shutdown lets queued tasks finish but accepts no new ones.
            worker.shutdown()
        }
    }
