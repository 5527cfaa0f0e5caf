package com.vellabex.app.ui.screens

import androidx.camera.core.ZoomState
import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Observer

/** CameraScreen zoom-observer cleanup: `dispose` removes the registered `ZoomState` observer
 *  from the controller. */
internal fun CameraZoomDisposable(controller: LifecycleCameraController, observer: Observer<ZoomState>): DisposableEffectResult =
    object : DisposableEffectResult {
        override fun dispose() {
            // removeObserver matches by instance, so this must be the same observer object that
            // was registered.
            controller.zoomState.removeObserver(observer)
        }
    }
