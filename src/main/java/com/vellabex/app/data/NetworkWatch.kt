/*
 * Tracks the system default network through a ConnectivityManager callback and passes a
 * NetworkReach plus the current Network to onChange. Each callback updates the shared fields under
 * a lock on this object, then report maps them to a reach value. No network or a blocked one gives
 * NONE, a validated network gives OK, and anything else gives NO_INTERNET. start must be called
 * before anything is reported, and it registers the callback only once.
 */
package com.vellabex.app.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.vellabex.core.relay.NetworkReach

class NetworkWatch(context: Context, private val onChange: (NetworkReach, Network?) -> Unit) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    private var network: Network? = null
    private var validated = false
    private var blocked = false
    private var started = false

    private fun report() {
        val reach = when {
            // Blocked takes precedence, so a blocked but validated network still reports NONE.
            network == null || blocked -> NetworkReach.NONE
            validated -> NetworkReach.OK
            else -> NetworkReach.NO_INTERNET
        }
        onChange(reach, network)
    }

    fun start() {
        if (started) return
        started = true

        // No default network yet: report NONE right away, the callback follows up.
        if (connectivity.activeNetwork == null) {
            onChange(NetworkReach.NONE, null)
        }

        connectivity.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onLost(lost: Network) = synchronized(this@NetworkWatch) {
                // Loss of any network other than the tracked one, such as a previous default after
                // a switch, is ignored.
                if (network == lost) {
                    network = null
                    validated = false
                    blocked = false
                    report()
                }
            }

            override fun onCapabilitiesChanged(changed: Network, capabilities: NetworkCapabilities) = synchronized(this@NetworkWatch) {
                network = changed
                // Both capabilities are required, so INTERNET without VALIDATED reports
                // NO_INTERNET.
                validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                report()
            }

            override fun onBlockedStatusChanged(blockedNetwork: Network, isBlocked: Boolean) = synchronized(this@NetworkWatch) {
                network = blockedNetwork
                blocked = isBlocked
                report()
            }
        })
    }
}
