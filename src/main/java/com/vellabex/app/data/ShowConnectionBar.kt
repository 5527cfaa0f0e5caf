/*
 * Loops feeding the issue and current time to the bar, publishing bar.shown into engine state,
 * then sleeping until the returned wake time; a null wake ends the loop.
 */
package com.vellabex.app.data

import android.os.SystemClock
import com.vellabex.core.relay.ConnectionBar
import com.vellabex.core.relay.ConnectionIssue
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun ChatEngine.showConnectionBar(bar: ConnectionBar, issue: ConnectionIssue) {
    while (true) {
        // Monotonic clock, so wall-clock changes cannot distort the deadlines.
        val now = SystemClock.elapsedRealtime()
        val wake = bar.update(issue, now)
        _state.update { it.copy(connection = bar.shown) }
        // Sleep until the bar's next deadline, then re-evaluate.
        if (wake == null) return
        delay(wake - now)
    }
}
