package com.vellabex.app.call

import android.os.SystemClock
import com.vellabex.core.call.CallWakeTimeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Red de seguridad: a los 60 s desde [zero] cierra la medida de despertar como `TIMEOUT`. */
internal suspend fun CoroutineScope.runWakeMeasure(
    controller: CallController,
    zero: Long,
    callId: String,
) {
    // This is the remaining time to the 60 s mark. If that mark has already passed, delay returns
    // at once and the measure closes immediately.
    delay(60000L - (SystemClock.elapsedRealtime() - zero))
    controller.finishWakeMeasure(callId, CallWakeTimeline.End.TIMEOUT)
}
