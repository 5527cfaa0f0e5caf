/*
 * Closed set of WebRTC events, each tagged with its source PeerConnection, so a handler can route
 * by peer and match every case exhaustively with when.
 */
package com.vellabex.app.call

import org.webrtc.PeerConnection
import org.webrtc.VideoTrack

/** Events raised for a WebRTC [PeerConnection]. */
sealed interface MediaEvent {
    val peer: PeerConnection

    /**
     * Carries an ICE candidate's fields; sdpMid is nullable, unlike the others.
     */
    data class Candidate(
        override val peer: PeerConnection,
        val sdp: String,
        val sdpMid: String?,
        val sdpMLineIndex: Int,
    ) : MediaEvent

    data class Ice(override val peer: PeerConnection, val state: PeerConnection.IceConnectionState) :
        MediaEvent

    data class Connected(override val peer: PeerConnection, val at: Long) : MediaEvent

    data class RemoteVideo(override val peer: PeerConnection, val track: VideoTrack) : MediaEvent
}
