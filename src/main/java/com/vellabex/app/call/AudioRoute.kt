/*
 * Names the four ways call audio can leave the device and gives each a localized label. It maps
 * one-to-one onto CallAudioRouting.Route, so converting with rule and back with of returns the
 * same value.
 */
package com.vellabex.app.call

import com.vellabex.core.i18n.L
import com.vellabex.core.media.CallAudioRouting

/**
 * How the call audio leaves.
 */
enum class AudioRoute {
    EARPIECE, SPEAKER, BLUETOOTH, WIRED;

    val label: String
        get() = when (this) {
            EARPIECE -> L("call.routeEarpiece")
            SPEAKER -> L("call.routeSpeaker")
            BLUETOOTH -> L("call.routeBluetooth")
            WIRED -> L("call.routeWired")
        }

    /** The same route as [CallAudioRouting.Route]. */
    val rule: CallAudioRouting.Route
        get() = when (this) {
            EARPIECE -> CallAudioRouting.Route.EARPIECE
            SPEAKER -> CallAudioRouting.Route.SPEAKER
            BLUETOOTH -> CallAudioRouting.Route.BLUETOOTH
            WIRED -> CallAudioRouting.Route.WIRED
        }

    companion object {
        /**
         * The when has no else branch, so a new Route constant fails to compile here rather than
         * being silently mapped.
         */
        fun of(route: CallAudioRouting.Route): AudioRoute = when (route) {
            CallAudioRouting.Route.EARPIECE -> EARPIECE
            CallAudioRouting.Route.SPEAKER -> SPEAKER
            CallAudioRouting.Route.BLUETOOTH -> BLUETOOTH
            CallAudioRouting.Route.WIRED -> WIRED
        }
    }
}
