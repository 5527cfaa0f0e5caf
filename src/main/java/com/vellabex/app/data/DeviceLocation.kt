package com.vellabex.app.data

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.SystemClock
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Reads the device's position on-device. Two sources, in order:
 *
 *   1. getLastKnownLocation — instant, used if a cached fix is no older than [RECENT_MS].
 *   2. getCurrentLocation — a fresh fix, requested from every usable provider at once.
 *
 * The [search] ends after at most [PATIENCE_MS] of waiting for fresh fixes, with a
 * final [LocationFix.Found] for the best fix seen, or [LocationFix.Failed] if none.
 */
object DeviceLocation {

    /**
     * Ten minutes, compared against the fix's age in milliseconds (600_000).
     */
    private const val RECENT_MS = 10 * 60 * 1000L
    private const val PATIENCE_MS = 25_000L
    /** A newer fix replaces an equally or more accurate one only if it is at least this accurate. */
    private const val GOOD_ENOUGH_METERS = 30f

    /**
     * The user's position as a cold Flow of [LocationFix] stages. Emits
     * [LocationFix.Failed] if there is no location service, [LocationFix.Disabled]
     * if location is switched off, otherwise a [LocationFix.Found] for each
     * improvement (see [better]) followed by a final, non-fresh [LocationFix.Found]
     * for the best fix, or [LocationFix.Failed] if none arrived.
     */
    fun search(context: Context): Flow<LocationFix> = channelFlow {
        val locationManager = context.getSystemService(LocationManager::class.java)
            ?: return@channelFlow send(LocationFix.Failed)

        // This is checked before any permission, so a switched-off setting reports Disabled even
        // without a grant.
        if (!locationManager.isLocationEnabled) return@channelFlow send(LocationFix.Disabled)

        val hasFine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

        val providers = listOfNotNull(
            LocationManager.FUSED_PROVIDER,
            // Only ask GPS when the user has granted fine location.
            LocationManager.GPS_PROVIDER.takeIf { hasFine },
            LocationManager.NETWORK_PROVIDER,
        ).filter { p -> try {
            // A provider whose check throws is treated as unusable. If no provider is left,
            // nothing is launched and search ends with Failed.
            locationManager.hasProvider(p) && locationManager.isProviderEnabled(p)
        } catch (_: Throwable) { false } }

        var best: Location? = null
        // Launches for several providers share best, and every improvement is sent downstream as a
        // fresh Found.
        suspend fun offer(location: Location?) {
            if (location != null && better(location, best)) {
                best = location
                send(found(location, fresh = true))
            }
        }

        // 1. Cached fix, if recent enough.
        offer(recent(locationManager, providers))

        // 2. Ask every provider for a fresh fix concurrently; each improvement is emitted.
        withTimeoutOrNull(PATIENCE_MS) {
            // Waits for every provider's launch to finish. The timeout cancels the ones still
            // waiting, and best keeps whatever arrived first.
            coroutineScope {
                providers.forEach { provider ->
                    launch { offer(current(context, locationManager, provider)) }
                }
            }
        }

        // 3. All requests have completed or timed out: report the best fix, if any.
        send(best?.let { found(it, fresh = false) } ?: LocationFix.Failed)
    }

    /** True if [candidate] should replace [current] as the best position so far:
     *  any fix beats no fix, then the tighter circle wins, and a newer fix wins
     *  a tie or loss only if it is within [GOOD_ENOUGH_METERS]. */
    private fun better(candidate: Location, current: Location?): Boolean {
        if (current == null) return true
        if (!candidate.hasAccuracy()) return false  // a reading with no accuracy never replaces an existing one
        if (!current.hasAccuracy()) return true
        // For example, an older 20 m fix is replaced by a newer 25 m fix (within 30), but not by a
        // newer 40 m one.
        return candidate.accuracy < current.accuracy ||
            (candidate.elapsedRealtimeNanos > current.elapsedRealtimeNanos &&
                candidate.accuracy <= GOOD_ENOUGH_METERS)
    }

    private fun found(location: Location, fresh: Boolean): LocationFix.Found {
        // Both readings come from the elapsed-realtime clock, so changes to the wall clock cannot
        // skew the age. For example, 5_000_000_000 − 2_000_000_000 ns gives 3000 ms.
        val ageMs = (SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1_000_000
        return LocationFix.Found(
            lat = location.latitude,
            lng = location.longitude,
            accuracyMeters = if (location.hasAccuracy()) location.accuracy else null,
            ageMs = ageMs,
            searching = fresh,
        )
    }

    /** Most accurate cached fix across [providers] no older than [RECENT_MS], or null if none. */
    @SuppressLint("MissingPermission") // failures are caught per provider
    private fun recent(locationManager: LocationManager, providers: List<String>): Location? {
        val now = SystemClock.elapsedRealtimeNanos()
        return providers
            .mapNotNull { p -> try { locationManager.getLastKnownLocation(p) } catch (_: Throwable) { null } }
            .filter { loc -> (now - loc.elapsedRealtimeNanos) / 1_000_000 <= RECENT_MS }
            .minByOrNull { loc -> if (loc.hasAccuracy()) loc.accuracy else Float.MAX_VALUE }
    }

    /**
     * Requests a single fresh fix from [provider]. Returns the fix, or null if the
     * provider returned none or could not be asked. Cancelling the wait cancels
     * the request.
     */
    @SuppressLint("MissingPermission") // a failed request is caught below
    private suspend fun current(context: Context, locationManager: LocationManager, provider: String): Location? = callbackFlow<Location?> {
        // The signal is cancelled in awaitClose, so a timeout in search also stops the pending
        // request for this provider.
        val cancel = CancellationSignal()
        try {
            locationManager.getCurrentLocation(provider, cancel, context.mainExecutor) { result ->
                trySend(result)
                // Closing after the single result ends the flow, so firstOrNull returns that
                // result, which may itself be null.
                close()
            }
        } catch (_: RuntimeException) {
            // Provider vanished or permission changed between checks; non-fatal.
            close()
        }
        awaitClose { cancel.cancel() }
    }.firstOrNull()

    /** Whether the user has granted fine or coarse location. */
    fun permitted(context: Context): Boolean =
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ).any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
}
