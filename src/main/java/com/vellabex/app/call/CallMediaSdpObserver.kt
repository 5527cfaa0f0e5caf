/*
 * Turns WebRTC's SDP callbacks into a coroutine result: a successful create resumes with the
 * description, and a failed create resumes with an exception.
 */
package com.vellabex.app.call

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** Puente SdpObserver de la librería (callbacks) → continuación de coroutine. */
class CallMediaSdpObserver(private val cont: CancellableContinuation<SessionDescription>) :
    SdpObserver {
    override fun onCreateSuccess(description: SessionDescription) = cont.resume(description)

    override fun onCreateFailure(errMsg: String?) =
        cont.resumeWithException(IllegalStateException(errMsg ?: "createFailure"))

    /**
     * Set outcomes are ignored, so only create results resume the continuation.
     */
    override fun onSetSuccess() {}

    override fun onSetFailure(description: String?) {}
}
