package com.vellabex.app.data

import com.vellabex.core.relay.ConnectionIssue
import com.vellabex.core.relay.LinkState
import com.vellabex.core.relay.NetworkReach

/** Maps engine state and network reach to the connection issue to show,
 *  paired with whether the chat list is synced. */
internal fun resolveConnectionIssue(
    state: EngineState,
    reach: NetworkReach,
    everHadSession: Boolean,
    authenticated: Boolean,
): Pair<ConnectionIssue, Boolean> {
    // A non-empty conversation list counts as synced even before chatsSynced is set.
    val synced = state.chatsSynced || state.conversations.isNotEmpty()
    // Authentication counts only while the account phase is ACTIVE.
    val link =
        LinkState(
            reach,
            state.relayConnected,
            everHadSession,
            authenticated && state.phase == AccountPhase.ACTIVE,
        )
    return link.issue to synced
}
