/*
 * Forwards lifecycle events from the observed owner to one of three handlers, chosen by the second
 * constructor value. The stored label is cast to what that handler needs: a VoiceDisguisePreview
 * for 0, a MutableState of Int for 1, and an ExoPlayer for any other value.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

import com.vellabex.app.data.VoiceDisguisePreview

// Lifecycle observer shared by several screens; the second value picks the handler.
class ChatInfoLambda128(
    private val label: Any,
    private val maxHeightDp: Byte,
) : LifecycleEventObserver {
    override fun onStateChanged(
        owner: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (this.maxHeightDp.toInt()) {
            0 -> onVoicePreviewLifecycleEvent(this.label as VoiceDisguisePreview, owner, event)
            1 -> onVideoComposerLifecycleEvent(this.label as MutableState<Int>, owner, event)
            else -> onVideoPlayerLifecycleEvent(this.label as ExoPlayer, owner, event)
        }
    }
}
