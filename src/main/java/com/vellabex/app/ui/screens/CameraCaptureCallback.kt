package com.vellabex.app.ui.screens

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.vellabex.core.i18n.L

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** CameraScreen photo-capture callback. Encodes the captured frame with `jpegOf`, always
 *  closes it, and reports the result on the `main` executor while `alive` is set; a failed
 *  encode or capture error clears `shooting` and reports the failure. `captured`/`failed`
 *  are read from state so the latest callbacks are used. */
internal fun CameraCaptureCallback(
    main: Executor,
    alive: AtomicBoolean,
    captured: State<(ByteArray, Int) -> Unit>,
    shooting: MutableState<Boolean>,
    failed: State<(String) -> Unit>,
): ImageCapture.OnImageCapturedCallback = object : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(image: ImageProxy) {
        // Read before the image is closed below.
        val rotationDegrees = image.imageInfo.rotationDegrees
        val bytes = try {
            jpegOf(image)
        } catch (e: Exception) {
            null
        } finally {
            // Closed on every path, including a failed encode, so the capture pipeline gets its
            // buffer back.
            image.close()
        }
        main.execute {
            // The screen may be gone when this runs; results are then dropped and no state is
            // touched.
            if (!alive.get()) {
                return@execute
            }
            if (bytes != null) {
                // shooting is not cleared here on success, only on failure.
                captured.value(bytes, rotationDegrees)
                return@execute
            }
            shooting.value = false
            failed.value(L("camera.photoFailed"))
        }
    }

    override fun onError(exception: ImageCaptureException) {
        // Errors arrive off the main thread, so state is changed on the main executor.
        main.execute {
            if (!alive.get()) {
                return@execute
            }
            shooting.value = false
            failed.value(L("camera.photoFailed"))
        }
    }
}
