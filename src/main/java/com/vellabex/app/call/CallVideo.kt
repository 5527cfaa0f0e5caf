package com.vellabex.app.call

import org.webrtc.VideoTrack

/** Local and remote video tracks of a call; either may be null. */
data class CallVideo(
    val local: VideoTrack? = null,
    val remote: VideoTrack? = null,
    val mirrorLocal: Boolean = true,
)
