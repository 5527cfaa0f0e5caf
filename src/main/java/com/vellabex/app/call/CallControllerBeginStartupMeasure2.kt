package com.vellabex.app.call

import android.os.SystemClock
import com.vellabex.core.media.CallStartup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Mide el arranque de la llamada: sondea cada 100 ms hasta un techo de 15 s desde [zero]. Al
 * completarse las marcas o agotarse el techo, espera el resto del techo y cierra la medida si la
 * llamada y la medida siguen siendo las mismas.
 */
internal suspend fun CoroutineScope.runStartupMeasure(
    controller: CallController,
    zero: Long,
    callId: String,
) {
    val budgetMs = 15000L
    while (
        isActive &&
        SystemClock.elapsedRealtime() - zero < budgetMs
    ) {
        delay(100L)
        // Otra llamada u otra medida: se sale sin cerrar nada.
        if (controller.s.callId != callId || controller.startupZero != zero) return
        // El inicio de reproduccion cuenta como paso de audio si es posterior al cero.
        controller.media.playoutStartedAt?.takeIf { it >= zero }?.let {
            controller.markStartup(CallStartup.Step.AUDIO, it)
        }
        // No probe yet, so poll again after the next 100 ms delay.
        val probe = controller.media.startupProbe() ?: continue
        // Segunda comprobacion: durante el sondeo puede haber empezado otra llamada (callId) u otra
        // medida (startupZero); en ese caso se sale sin escribir nada.
        if (controller.s.callId != callId || controller.startupZero != zero) return
        // Elapsed time is counted from zero, so observe gets milliseconds since the measure began.
        controller.startupMarks.observe(probe, SystemClock.elapsedRealtime() - zero)
        if (controller.startupMarks.complete) break
    }
    // Waits out the rest of the 15 s budget even after an early break. For example, marks complete
    // at 4 s means an 11 s wait. A negative remainder returns at once.
    delay(budgetMs - (SystemClock.elapsedRealtime() - zero))
    if (controller.s.callId == callId && controller.startupZero == zero) {
        controller.finishStartupMeasure()
    }
}
