/*
 * Delegates to CallNotice.of with the call state and active flag.
 */
package com.vellabex.app.data

import com.vellabex.app.call.CallNotice
import com.vellabex.app.call.CallState

internal suspend fun callNotice(state: CallState, active: Boolean) =
    CallNotice.of(state, active)
