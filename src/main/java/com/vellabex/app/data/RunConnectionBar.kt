package com.vellabex.app.data

import android.os.SystemClock
import com.vellabex.core.relay.ConnectionBar
import com.vellabex.core.relay.ConnectionIssue
import com.vellabex.core.session.ChatListPhase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Drives [bar] for one desired (issue, synced) pair: publishes what the
 *  bar shows, then waits until the bar's next deadline and re-evaluates,
 *  until the bar reports no further deadline. */
internal suspend fun ChatEngine.runConnectionBar(bar: ConnectionBar, desired: Pair<ConnectionIssue, Boolean>) {
    val (next, synced) = desired
    while (true) {
        // elapsedRealtime is monotonic, so wall-clock changes never shorten or stretch the wait.
        val nowMs = SystemClock.elapsedRealtime()
        val deadline = bar.update(next, nowMs, connectingDelayMs = ChatListPhase.connectingDelayMs(synced))
        _state.update { it.copy(connectionBar = bar.shown) }
        if (deadline == null) return
        // The deadline uses the same clock; for example, a deadline of 5300 at a now of 5000 waits
        // 300 ms.
        delay(deadline - nowMs)
    }
}
