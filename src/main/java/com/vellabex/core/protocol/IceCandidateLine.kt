package com.vellabex.core.protocol

/**
 * Lectura de líneas de candidato ICE (`a=candidate:…`).
 */
object IceCandidateLine {
    private fun tokens(sdp: String): List<String> =
        sdp.removePrefix("a=").trim().split(" ")

    /** Dirección del candidato (quinto campo); null si falta. */
    fun address(sdp: String): String? = tokens(sdp).getOrNull(4)

    /** Protocolo del candidato (`udp`, `tcp`; normalizado a minúsculas). */
    fun transport(sdp: String): String? = tokens(sdp).getOrNull(2)?.lowercase()

    /** Tipo declarado tras su marcador `typ` (host, srflx, prflx, relay). */
    fun type(sdp: String): String? {
        val parts = tokens(sdp)
        val index = parts.indexOf("typ")
        // A trailing `typ` with no value after it gives null.
        return if (index in 0 until parts.size - 1) parts[index + 1].lowercase() else null
    }

    /**
     * Anula la dirección (`raddr`) y el puerto (`rport`) relacionados del candidato.
     */
    fun withoutRelatedAddress(candidate: String): String {
        // No trim or prefix removal, so the original text is rebuilt field for field apart from
        // the blanked values.
        val parts = candidate.split(" ").toMutableList()
        fun emptyValue(name: String, replacement: String) {
            val index = parts.indexOf(name)
            if (index !in 0 until parts.size - 1) return
            // Values containing `:` are treated as IPv6 and become "::". Others get [replacement].
            parts[index + 1] = if (parts[index + 1].contains(":")) "::" else replacement
        }
        emptyValue("raddr", "0.0.0.0")
        val portIndex = parts.indexOf("rport")
        if (portIndex in 0 until parts.size - 1) parts[portIndex + 1] = "0"
        return parts.joinToString(" ")
    }
}
