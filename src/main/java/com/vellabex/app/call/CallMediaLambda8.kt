/*
 * Starts SDP creation on a PeerConnection with the captured constraints, taking the observer as
 * its argument.
 */
package com.vellabex.app.call

import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver

/** Crea la oferta (0) o la respuesta SDP con las restricciones dadas. */
class CallMediaLambda8(
    private val connection: PeerConnection,
    private val constraints: MediaConstraints,
    private val classId: Byte
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
        0 -> {
            // The offer is not returned here; the observer receives it later through its
            // callbacks.
            connection.createOffer(p1 as SdpObserver, constraints)
        }
        else -> {
            connection.createAnswer(p1 as SdpObserver, constraints)
        }
    }
}
