package com.vellabex.app.call

import android.os.SystemClock
import android.util.Log
import com.vellabex.core.call.CallSignalingWatch
import com.vellabex.core.call.CallSignalingWatch.Action
import com.vellabex.core.call.CallSignalingWatch.Step
import com.vellabex.core.call.CallSignalingWatch.Wait
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Vigilancia de una señalización saliente sin confirmar. Toda la política
 * (cuándo, qué hacer, cuándo rendirse) vive en [CallSignalingWatch]; aquí solo
 * cableamos sus pasos a las acciones.
 */
internal suspend fun CallController.watchSignaling(wait: Wait, started: Long, callId: String) {
    // Offsets count from started, so slow earlier checks never push later ones back.
    for (check in CallSignalingWatch.plan(wait)) {
        // La espera real nunca baja de 0.
        val due = started + check.afterMs
        delay((due - SystemClock.elapsedRealtime()).coerceAtLeast(0))
        // La llamada pudo terminar mientras esperábamos.
        if (s.callId != callId || !stillWaiting(wait)) return

        // El estado del relay solo se consulta si no toca rendirse.
        val relayAlive = check.step == Step.GiveUp || host.relayAlive()
        // Checked again because the relay query may let the call end or stop waiting.
        if (s.callId != callId || !stillWaiting(wait)) return

        val action = CallSignalingWatch.action(check.step, relayAlive)
        // Only the first 8 characters of the call id go to the log.
        Log.i(
            "TruchiCall",
            "señal ${callId.take(8)} espera=${wait.label} ${check.afterMs / 1000}s" +
                " socket=$relayAlive ${action.label}",
        )
        when (action) {
            Action.NONE -> Unit
            Action.RECONNECT -> host.onRelayStale()
            Action.RESEND -> resendOwed(wait)
            Action.GIVE_UP -> {
                setError(CallSignalingWatch.GIVE_UP_TEXT)
                _state.update { it.copy(errorText = CallSignalingWatch.GIVE_UP_TEXT) }
                endCause = 1
                hangup(true)
                // No further checks run after hanging up.
                return
            }
        }
    }
}
