/*
 * Routes a call carrying an SdpObserver to one of two CallMedia functions by class id, passing
 * along the stored connection and constraints; id 0 picks the first and every other id the second.
 */
package com.vellabex.app.call

import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver

// Agrupa dos lambdas que capturan conexion y restricciones; [classId] elige cual se ejecuta.
class CallMediaExternalSyntheticLambda7(
    val connection: PeerConnection,
    val constraints: MediaConstraints,
    val classId: Byte,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        // A non-SdpObserver argument throws ClassCastException before either branch runs.
        val sdpObserver = o as SdpObserver
        return when (this.classId.toInt()) {
            0 -> CallMedia.r8LambdaAOIx5AY1TQNOd5catuukGl_RqvE(connection, constraints, sdpObserver)
            else -> CallMedia.r8LambdaHHlfuSL7T3AnzyDcnW_jkK3q_WA(connection, constraints, sdpObserver)
        }
    }
}
