package com.vellabex.app.call

import android.os.SystemClock
import android.util.Log
import com.vellabex.core.call.CallIceRestarts
import com.vellabex.core.call.CallPreconnect
import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallRelayFallback
import com.vellabex.core.media.CallStartup
import com.vellabex.core.media.CallVideoStats
import com.vellabex.core.protocol.CallIcePrivacy
import com.vellabex.core.protocol.CallSignalPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.PeerConnection

class CallController {

    private val scope: CoroutineScope
    private val _state = MutableStateFlow(CallState())
    val state: StateFlow<CallState>
    private val media: CallMedia
    private val _video: MutableStateFlow<CallVideo>
    private var visible: Boolean
    private val negotiating = Mutex() // serializes renegotiation
    private lateinit var prepared: CallPreconnect.Prepared

    private var relayFallback: Job? = null
    private var preparedReadyAt: Long? = null
    // Relay fallback state; `relayCandidatesSinceTake` counts the local relay
    // candidates gathered while `relayMove` is Ready.
    private var relayMove: RelayMove? = null
    private var relayCandidatesSinceTake = 0
    private var lastIce: PeerConnection.IceConnectionState? = null
    private var disconnectRestart: Job? = null
    // Set when a locally gathered candidate carries `typ relay`.
    private var sawLocalRelayCandidate = false
    private val iceRestarts = CallIceRestarts()

    private suspend fun offerVideoIfNeeded() {
        val prev = s.callId
        negotiating.withLock {
            if (!media.canOffer || !media.videoNeedsOffer) return
            val offer = media.createOffer(restartIce = false, video = true)
            // Creating the offer suspends, so the call id is compared again and the offer is
            // dropped if a different call took over meanwhile.
            if (s.callId == prev) sendSignal(CallSignalPayload(type = "offer", sdp = offer.description))
        }
    }

    private suspend fun onIce(state: PeerConnection.IceConnectionState) {
        val prevIce = lastIce
        lastIce = state
        Log.i("TruchiCall", "ICE $prevIce → $state")
        // The reaction is looked up by the lowercase state name, for example "disconnected".
        when (prepared.iceReaction(state.name.lowercase())) {
            CallPreconnect.Prepared.IceReaction.REEVALUATE -> {
                if (state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED) {
                    markIceConnected(prevIce)
                    return
                }
                when (state) {
                    PeerConnection.IceConnectionState.FAILED -> {
                        iceRestarts.lost(SystemClock.elapsedRealtime())
                        // Only the caller restarts ICE itself; the callee spends one restart from
                        // the budget by asking the peer to restart. With no budget left the call
                        // ends.
                        if (iceRestarts.canRestart && s.isCaller) {
                            restartIce()
                        } else if (iceRestarts.canRestart) {
                            beginReconnecting()
                            iceRestarts.noteRestart()
                            sendSignal(CallSignalPayload(restart = true))
                        } else {
                            // The hidden-route text is shown when relay-only mode is active.
                            setError(if (relayOnlyActive) CallIcePrivacy.NO_ROUTE_HIDDEN_TEXT else NO_ROUTE_TEXT)
                            hangup(true)
                        }
                    }
                    PeerConnection.IceConnectionState.DISCONNECTED -> {
                        iceRestarts.lost(SystemClock.elapsedRealtime())
                        beginReconnecting()
                        // Each DISCONNECTED replaces the pending timer, so repeated drops do not
                        // stack restarts.
                        disconnectRestart?.cancel()
                        val prev = s.callId
                        // Give the route 8 s to come back before restarting ICE.
                        disconnectRestart = scope.launch {
                            delay(8_000)
                            // After the 8 s wait, nothing happens if the call changed or has left
                            // CONNECTED/CONNECTING; an earlier return to a connected state does
                            // not cancel this job here.
                            if (s.callId != prev || (s.phase != CallPhase.CONNECTED && s.phase != CallPhase.CONNECTING)) return@launch
                            if (s.isCaller) {
                                restartIce()
                            } else if (iceRestarts.canRestart) {
                                iceRestarts.noteRestart()
                                sendSignal(CallSignalPayload(restart = true))
                            }
                        }
                    }
                    else -> Unit
                }
            }
            CallPreconnect.Prepared.IceReaction.START_MEDIA -> {
                if (state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED) {
                    // In the prepared path a working connection makes the relay fallback
                    // unnecessary and records when media became ready.
                    relayFallback?.cancel()
                    preparedReadyAt = SystemClock.elapsedRealtime()
                }
            }
            CallPreconnect.Prepared.IceReaction.DROP -> dropPrepared(CallPreconnect.EndEvent.ICE_FAILED)
        }
    }

    internal suspend fun onMedia(event: MediaEvent) {
        // Events from any peer connection other than the current one are dropped; the identity
        // check keeps a replaced connection from feeding stale candidates or ICE states into this
        // call.
        if (event.peer !== media.peer) return
        when (event) {
            is MediaEvent.Candidate -> {
                // Relay candidates are detected by the " typ relay" marker in the candidate SDP;
                // the counter grows only while the move is Ready.
                if (event.sdp.contains(" typ relay")) {
                    sawLocalRelayCandidate = true
                    if (relayMove is RelayMove.Ready) relayCandidatesSinceTake++
                }
                sendSignal(CallSignalPayload(candidate = event.sdp, sdpMid = event.sdpMid, sdpMLineIndex = event.sdpMLineIndex))
            }
            is MediaEvent.Ice -> onIce(event.state)
            is MediaEvent.RemoteVideo -> {
                _video.update { it.copy(remote = event.track) }
                _state.update { it.copy(remoteVideo = true) }
            }
            is MediaEvent.Connected -> markStartup(CallStartup.Step.CONNECTED, event.at)
        }
    }

    private fun openPreparedAudio() {
        watchForConnection()
        media.openAudio()
    }

    private suspend fun openPreparedVideo() {
        // `&&` binds tighter than `||`, so this returns when the call is not video, is silent, or
        // is in neither CONNECTING nor CONNECTED.
        if (!s.isVideo || prepared.silent || s.phase != CallPhase.CONNECTING && s.phase != CallPhase.CONNECTED) return
        if (media.localVideo == null) { setError(L("call.errorVideoFailed")); return }
        media.applyCamera(s.videoEnabled, visible)
        publishLocalVideo()
    }

    private suspend fun peerRelayStep(step: CallRelayFallback.Step) {
        val peer = media.peer
        if (peer == null || s.phase != CallPhase.CONNECTED) return
        val callId = s.callId
        // Pending, Done and a null move all map to BUSY.
        val relayState = when {
            relayMove == RelayMove.Watching -> CallRelayFallback.State.WATCHING
            relayMove is RelayMove.Asking -> CallRelayFallback.State.ASKING
            relayMove is RelayMove.Ready -> CallRelayFallback.State.READY
            relayMove == RelayMove.NoRelay -> CallRelayFallback.State.NO_RELAY
            else -> CallRelayFallback.State.BUSY
        }
        val reaction = CallRelayFallback.react(step, relayState, s.isCaller)
        // The ask line is logged only when leaving WATCHING, not on every step.
        if (relayState == CallRelayFallback.State.WATCHING && reaction != CallRelayFallback.Reaction.IGNORE) {
            Log.i("TruchiVideo", CallVideoStats.relayAskLine(callId))
        }
        when (reaction) {
            CallRelayFallback.Reaction.IGNORE -> Unit
            CallRelayFallback.Reaction.PEER_DONE -> {
                Log.i("TruchiVideo", CallVideoStats.relayCandidatesLine(callId, relayCandidatesSinceTake))
                Log.i("TruchiVideo", CallVideoStats.relayPeerDoneLine(callId))
                noteRelayReached()
                relayMove = RelayMove.Done
            }
            CallRelayFallback.Reaction.ASK_BACK -> {
                sendRelayStep(CallRelayFallback.Step.ASK)
                Log.i("TruchiVideo", CallVideoStats.relayStepLine(callId, CallRelayFallback.Note.ASK_SENT))
                relayMove = RelayMove.Asking(SystemClock.elapsedRealtime())
            }
            CallRelayFallback.Reaction.TAKE_RELAY -> takeRelayRole(callId)
            CallRelayFallback.Reaction.OFFER, CallRelayFallback.Reaction.DROP_AND_OFFER -> {
                // DROP_AND_OFFER gives up the current relay role before a fresh offer; both paths
                // restart the pending count at zero.
                if (reaction == CallRelayFallback.Reaction.DROP_AND_OFFER) dropRelayRole()
                relayMove = RelayMove.Pending(0)
                offerRelayMove(callId)
            }
        }
    }
}
