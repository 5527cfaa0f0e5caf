package com.vellabex.core.relay

/** What this device can see of its own connection. */
data class LinkState(
    val network: NetworkReach = NetworkReach.UNKNOWN,
    val relayConnected: Boolean = false,
    val relayFailed: Boolean = false,
    val watching: Boolean = false,
) {
    /** Null means there is no issue to show. */
    val issue: ConnectionIssue? get() = when {
        !watching -> null
        // A live relay hides the issue even when the network reads NONE or NO_INTERNET.
        relayConnected -> null
        network == NetworkReach.NONE || network == NetworkReach.NO_INTERNET || relayFailed ->
            ConnectionIssue.OFFLINE
        else -> ConnectionIssue.CONNECTING
    }
}
