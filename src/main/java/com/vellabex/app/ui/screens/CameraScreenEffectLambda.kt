/*
 * Passes the captured controller, owner, context, flag and three states, together with the effect
 * scope, to cameraScreenAttach and returns its DisposableEffectResult unchanged.
 */
package com.vellabex.app.ui.screens

import android.content.Context

import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

/** CameraScreen's `DisposableEffect` over the camera controller and the lifecycle owner. */
internal fun cameraScreenEffect(controller: LifecycleCameraController, owner: LifecycleOwner, context: Context, state: MutableState<*>, flag: Boolean, state1: MutableState<*>, state2: MutableState<*>): (DisposableEffectScope) -> DisposableEffectResult = object : Function1<DisposableEffectScope, DisposableEffectResult> {
    // Building this object calls nothing; cameraScreenAttach runs only when the effect invokes it
    // with a scope.
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = cameraScreenAttach(controller, owner, context, state, flag, state1, state2, scope)
}
