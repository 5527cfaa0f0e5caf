package com.vellabex.core.protocol

import com.vellabex.core.i18n.L

/**
 * The hide-address policy of a call's ICE traffic: which transport it may use, which
 * candidates and SDP lines it may send, and how it reacts to connectivity events.
 *
 * Pure, so the rules can be tested off-device.
 */
class CallIcePrivacy(
    /** Whether the call hides this device's address by keeping to relayed candidates. */
    val hidesAddress: Boolean,
) {
    /** Whether a connection may be used: any one when not hiding, only a relayed one when hiding. */
    fun allowsConnection(relayed: Boolean): Boolean = !hidesAddress || relayed

    /** The ICE transport the policy allows: relay only when hiding the address. */
    val transport: Transport
        get() = if (hidesAddress) Transport.RELAY else Transport.ALL

    /**
     * The form of a gathered candidate this call may send, or null to suppress it. When
     * hiding, only relay candidates go out, stripped of their related address.
     */
    fun outgoingCandidate(candidate: String): String? {
        if (!hidesAddress) return candidate
        // Host and server-reflexive candidates would expose this device's own addresses, so they
        // are never sent while hiding.
        if (IceCandidateLine.type(candidate) != "relay") return null
        // The related address of a relay candidate can still name this device's own address, so it
        // is removed.
        return IceCandidateLine.withoutRelatedAddress(candidate)
    }

    /**
     * The SDP as this call may send it. When hiding, candidate lines go through
     * [outgoingCandidate]; the addresses of dropped candidates are nulled in the `c=` and
     * `a=rtcp:` lines that name them.
     */
    fun outgoingSdp(sdp: String): String {
        if (!hidesAddress) return sdp
        // Keep each line's `\r` ending so the rebuilt description keeps the original framing.
        val relay = mutableSetOf<String>()
        val lines = mutableListOf<String>()
        // Splitting on "\n" alone keeps any "\r", so CRLF and LF descriptions both survive the
        // rebuild.
        for (raw in sdp.split("\n")) {
            val (line, ending) = splitEnding(raw)
            if (!line.startsWith("a=candidate:")) {
                lines.add(raw)
                continue
            }
            val candidate = line.removePrefix("a=")
            val sent = outgoingCandidate(candidate)
            if (sent != null) {
                lines.add("a=$sent$ending")
            } else {
                // The addresses of suppressed candidates are kept so the c= and a=rtcp: lines that
                // repeat them can be nulled in a second pass.
                IceCandidateLine.address(candidate)?.let { relay.add(it) }
            }
        }
        // When nothing was dropped, no c= or a=rtcp: line can name a hidden address.
        if (relay.isEmpty()) return lines.joinToString("\n")
        return lines.joinToString("\n") { raw ->
            val (line, ending) = splitEnding(raw)
            nullingAddress(line, relay) + ending
        }
    }

    private fun nullingAddress(
        line: String,
        addresses: Set<String>,
    ): String {
        if (!line.startsWith("c=") && !line.startsWith("a=rtcp:")) return line
        val fields = line.split(" ").toMutableList()
        // The address is the last field, after the address type. A bare "a=rtcp:9" has fewer than
        // three fields and is left unchanged.
        if (fields.size < 3 || fields.last() !in addresses) return line
        // An IPv6 address is nulled to "::", any other to "0.0.0.0".
        fields[fields.size - 1] = if (fields[fields.size - 2] == "IP6") "::" else "0.0.0.0"
        return fields.joinToString(" ")
    }

    /** How the call should react to a connectivity event under this policy. */
    fun reaction(event: Event): Reaction {
        if (!hidesAddress) return Reaction.RecoverKeepingPolicy
        return when (event) {
            // Without a local relay candidate, a hiding call has no path it may use, so it ends
            // instead of recovering.
            Event.NoLocalRelayCandidate -> Reaction.HangUp(NO_RELAY_TEXT)
            else -> Reaction.RecoverKeepingPolicy
        }
    }

    /** What the call should do about a connectivity event. */
    sealed interface Reaction {
        /** Recover the connection without changing the policy. */
        data object RecoverKeepingPolicy : Reaction

        /** End the call and say why. */
        data class HangUp(val reason: String) : Reaction
    }

    sealed interface Event {
        data object IceDisconnected : Event

        data class IceFailed(val everConnected: Boolean) : Event

        data object NetworkChanged : Event

        /** No relay candidate was gathered locally. */
        data object NoLocalRelayCandidate : Event

        /** The peer asked for an ICE restart. */
        data object PeerAskedToRestart : Event
    }

    /** Thrown when a hidden-address call cannot start because no relay server is available. */
    class NoRelayServer : Exception(NO_RELAY_TEXT)

    enum class Transport { RELAY, ALL }

    companion object {
        /** The message given when no relay is available. */
        val NO_RELAY_TEXT: String get() = L("call.errorNoRelay")

        /** The message given when a hidden-address call has no route. */
        val NO_ROUTE_HIDDEN_TEXT: String get() = L("call.errorNoRouteHidden")

        fun offersRelay(servers: List<String>): Boolean =
            servers.any {
                // The scheme match ignores case, so "TURNS:" also counts as a relay server.
                val url = it.lowercase()
                url.startsWith("turn:") || url.startsWith("turns:")
            }

        /**
         * Starts the policy. Hiding the address needs [relayAllowed] and a TURN server among
         * [servers]; otherwise [NoRelayServer] is thrown.
         */
        @Throws(NoRelayServer::class)
        fun start(
            hideAddress: Boolean,
            relayAllowed: Boolean,
            servers: List<String>,
        ): CallIcePrivacy {
            if (!hideAddress) return CallIcePrivacy(hidesAddress = false)
            // A hiding call never falls back to direct transport; with no relay it fails to start.
            if (!relayAllowed || !offersRelay(servers)) throw NoRelayServer()
            return CallIcePrivacy(hidesAddress = true)
        }

        /** Split off the line ending so splitting and rejoining reproduces the description byte for byte. */
        private fun splitEnding(line: String): Pair<String, String> =
            if (line.endsWith("\r")) line.dropLast(1) to "\r" else line to ""
    }
}
