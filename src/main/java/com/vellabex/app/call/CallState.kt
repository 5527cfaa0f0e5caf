package com.vellabex.app.call

/**
 * Snapshot of the current call, if any.
 */
data class CallState(
    val phase: CallPhase = CallPhase.IDLE,
    val callId: String = "",
    val conversationId: String = "",
    val peerDeviceId: String = "",
    val peerName: String = "",
    val media: String = "audio",
    val isCaller: Boolean = false,
    val statusText: String = "",
    val errorText: String? = null,
    /** The call is trying to re-establish its connection. */
    val reconnecting: Boolean = false,
    val muted: Boolean = false,
    val audio: AudioRoutes = AudioRoutes(),
    val connectedAt: Long? = null,
    /** A second incoming call waiting while this one is active. */
    val waiting: WaitingCall? = null,
    /** The call screen is minimized. */
    val minimized: Boolean = false,
    val ended: EndedCall? = null,
    val announced: AnnouncedCall? = null,
    val held: Boolean = false,
    val videoEnabled: Boolean = false,
    val hasLocalVideo: Boolean = false,
    val hasRemoteVideo: Boolean = false,
    val frontCamera: Boolean = true,
    val canFlipCamera: Boolean = false,
) {
    /**
     * Any phase other than IDLE counts as a call in progress.
     */
    val active: Boolean get() = phase != CallPhase.IDLE
    val isVideo: Boolean get() = media == "video"
    /**
     * Hidden while an incoming call is still ringing and, for the caller, until the call leaves
     * OUTGOING; otherwise shown once the call is video or either side has a video track.
     */
    val showVideo: Boolean
        get() =
            (isVideo || hasLocalVideo || hasRemoteVideo) &&
                phase != CallPhase.INCOMING &&
                !(isCaller && phase == CallPhase.OUTGOING)
}
