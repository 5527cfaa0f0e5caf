/*
 * Lets one LifecycleEventObserver class forward lifecycle events to three handlers, in ChatInfoKt,
 * VideoComposerKt and VideoPlayerKt. The owner and event are passed through unchanged along with
 * the stored target. The target is held untyped, so the id alone decides what it is cast to.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.vellabex.app.data.VoiceDisguisePreview

// Shared lifecycle observer; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda117(
    target: Any,
    classId: Byte,
) : LifecycleEventObserver {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: Any = target

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        val classId = `$r8$classId`
        val target = `f$0`
        when (classId.toInt()) {
            // The target must match the id: 0 needs a VoiceDisguisePreview, 1 a MutableState, and
            // any other id an ExoPlayer. A mismatch is not caught at construction; it throws
            // ClassCastException on the first lifecycle event.
            0 -> ChatInfoKt.`$r8$lambda$t2TH1q_aXc2rjnMTT0dfn4t65y4`(target as VoiceDisguisePreview, owner, event)
            1 -> VideoComposerKt.`$r8$lambda$RcvnZjfq8ezgo64N71k7GbXTry8`(target as MutableState<*>, owner, event)
            else -> VideoPlayerKt.`$r8$lambda$kXFG9BcXmWhPSObTDEso8FLag4c`(target as ExoPlayer, owner, event)
        }
    }
}
