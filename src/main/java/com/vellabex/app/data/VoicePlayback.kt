package com.vellabex.app.data

/** Playback state of a voice message: which one ([key]), whether it is playing, how far, and at
 * what rate. */
data class VoicePlayback(
    val key: String? = null,
    val playing: Boolean = false,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val rate: Float = 1f,
)
