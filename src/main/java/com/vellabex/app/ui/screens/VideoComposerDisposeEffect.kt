/*
 * Cleans up after the video composer: when Compose disposes this effect, it detaches the lifecycle
 * observer and releases the player.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.exoplayer.ExoPlayer

private class VideoComposerDisposeEffect(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val player: ExoPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        // A released ExoPlayer cannot be used again.
        player.release()
    }
}
