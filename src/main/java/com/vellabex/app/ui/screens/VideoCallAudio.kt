/*
 * Keeps a video player's volume and audio attributes in step with whether a call is active, and
 * leaves the decisions to CallMediaPolicy.Video. The constructor reports the starting call state
 * to the policy. callChanged passes on later changes and pauses the player when the policy returns
 * PAUSE, and toggleMute flips muting through the policy. Each path ends in sync, which copies the
 * muted and notice flags into Compose state and sets the volume to 0 or 1.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

import com.vellabex.core.media.CallMediaPolicy

    /** Volume and audio attributes of a video player, driven by the call media policy. */
    class VideoCallAudio(
        private val player: ExoPlayer,
        inCall: Boolean,
    ) {
        private val policy = CallMediaPolicy.Video()

        var muted by mutableStateOf(false)
            private set

        var notice by mutableStateOf(false)
            private set

        /**
         * Starts as false, so an initial in-call state switches to the call attributes at once,
         * while an initial out-of-call state keeps the player's defaults.
         */
        private var withCall = false

        init {
            policy.appear(inCall)
            sync(on = inCall)
        }

        /** Returns true when the call change paused the video. */
        fun callChanged(inCall: Boolean): Boolean {
            val steps = policy.callChanged(inCall)
            if (CallMediaPolicy.Video.Step.PAUSE in steps) player.pause()
            sync(inCall)
            return CallMediaPolicy.Video.Step.PAUSE in steps
        }

        fun toggleMute() {
            policy.toggleMute()
            sync()
        }

        private fun sync(on: Boolean? = null) {
            muted = policy.isMuted
            notice = policy.showsCallNotice
            player.volume = if (muted) 0f else 1f
            // Audio attributes only change when the call state does; audio focus is not handled.
            if (on != null && on != withCall) {
                withCall = on
                player.setAudioAttributes(
                    if (on) CALL_VIDEO else AudioAttributes.DEFAULT,
                    false,
                )
            }
        }

        private companion object {
            val CALL_VIDEO: AudioAttributes = AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .setUsage(C.USAGE_VOICE_COMMUNICATION)
                .build()
        }
    }
