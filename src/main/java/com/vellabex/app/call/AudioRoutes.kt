package com.vellabex.app.call

/**
 * The defaults are earpiece only, with earpiece and speaker available and no headset.
 */
data class AudioRoutes(
    val current: AudioRoute = AudioRoute.EARPIECE,
    val available: List<AudioRoute> = listOf(AudioRoute.EARPIECE, AudioRoute.SPEAKER),
) {
    /** True when a Bluetooth or wired headset is available. */
    val hasHeadset: Boolean get() = AudioRoute.BLUETOOTH in available || AudioRoute.WIRED in available
}
