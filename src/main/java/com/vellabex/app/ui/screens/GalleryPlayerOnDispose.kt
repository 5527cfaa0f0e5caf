/*
 * Undoes a player effect when Compose disposes it by unregistering the lifecycle observer and the
 * listener, then releasing the player, after which that player must not be used again.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.exoplayer.ExoPlayer

class GalleryPlayerOnDispose(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val player: ExoPlayer,
    private val listener: GalleryPlayerListener,
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
        player.removeListener(listener)
        player.release()
    }
}
