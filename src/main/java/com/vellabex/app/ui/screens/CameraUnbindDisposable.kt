package com.vellabex.app.ui.screens

import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.DisposableEffectResult

/** CameraScreen detach cleanup: `dispose` unbinds the camera controller. */
internal fun CameraUnbindDisposable(controller: LifecycleCameraController): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() {
            // Unbinding releases the camera when the screen leaves, before its lifecycle owner
            // ends.
            controller.unbind()
        }
    }
