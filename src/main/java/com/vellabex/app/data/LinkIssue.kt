package com.vellabex.app.data

import com.vellabex.core.relay.LinkState
import com.vellabex.core.relay.NetworkReach

/** The connection bar's issue from the engine state and the network reach. */
internal suspend fun connectionIssue(state: EngineState, reach: NetworkReach, visible: Boolean, enabled: Boolean) =
    LinkState(
        reach,
        state.relayConnected,
        visible,
        // Only an ACTIVE account counts.
        enabled && state.phase == AccountPhase.ACTIVE,
    ).issue
