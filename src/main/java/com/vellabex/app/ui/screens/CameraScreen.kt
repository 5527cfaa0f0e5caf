package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Seam for the camera, which is not in the build yet (it comes with the photos work, from the
 * CameraScreen* fragments): with no camera, opening it closes it at once and nothing is captured.
 * Its callers already hand on what it captures: the JPEG and the turn it needs, in degrees.
 */
@Composable
fun CameraScreen(
    onCaptured: (ByteArray, Int) -> Unit,
    onError: (Throwable) -> Unit,
    onDismiss: () -> Unit,
    photoOnly: Boolean = false,
) {
    LaunchedEffect(Unit) { onDismiss() }
}
