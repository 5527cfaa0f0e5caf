package com.vellabex.app.data

import com.vellabex.app.call.CallPhase
import com.vellabex.app.call.CallState
import com.vellabex.core.protocol.CallWake

/**
 * Whether [state] ends a call wake's wait: a call is incoming, or the announced call is no longer
 * the one [wake] carried.
 */
public fun callStateMatches(state: CallState, wake: CallWake?): Boolean {
    if (state.phase == CallPhase.INCOMING) return true
    if (wake == null) return false
    // With no announced call, null differs from the wake's id, so the wait ends.
    return state.announced?.callId != wake.callId
}
