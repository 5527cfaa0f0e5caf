/*
 * Hands a reachability change and its network, which may be null, to the engine.
 */
package com.vellabex.app.data

import android.net.Network
import com.vellabex.core.relay.NetworkReach

internal fun notifyNetwork(engine: ChatEngine, reach: NetworkReach, net: Network?) {
    engine.onNetwork(reach, net)
}
