/*
 * Forces a fixed level parameter onto every H264 fmtp line of an SDP string and checks whether an
 * offer and answer both carry it. h264Payloads turns rtpmap lines into payload numbers, and
 * announce and announces look up each payload's line by its "a=fmtp:<payload> " prefix.
 */
package com.vellabex.core.media

object CallH264Level {
    const val VALUE = "40"

    const val PARAMETER = "x-truchi-level"

    private const val RTPMAP = "a=rtpmap:"

    private fun h264Payloads(
        lines: List<String>,
    ): List<String> =
        lines.mapNotNull { line ->
            if (!line.startsWith(RTPMAP)) return@mapNotNull null
            val parts = line.removePrefix(RTPMAP).split(" ", limit = 2)
            if (parts.size != 2) return@mapNotNull null
            // Codec match ignores case, so "96 h264/90000" yields payload "96".
            if (!parts[1].uppercase().startsWith("H264/")) return@mapNotNull null
            parts[0]
        }

    private fun items(
        value: String,
    ): List<String> = value.split(";").map { it.trim() }.filter { it.isNotEmpty() }

    private fun key(
        item: String,
    ): String =
        item
            .split("=", limit = 2)
            .first()
            .lowercase()

    // Replaces any existing level parameter on each H264 fmtp line with ours.
    fun announce(
        sdp: String,
    ): String {
        // The break style is detected so the joined result keeps the input's separator.
        val breakLine = if ("\r\n" in sdp) "\r\n" else "\n"
        val lines = sdp.split(breakLine).toMutableList()
        h264Payloads(lines).forEach { payload ->
            val prefix = "a=fmtp:$payload "
            val index = lines.indexOfFirst { it.startsWith(prefix) }
            // A payload with no fmtp line is left as is; no line is added.
            if (index >= 0) {
                // Example: "profile-level-id=42e01f;x-truchi-level=31" becomes
                // "profile-level-id=42e01f;x-truchi-level=40", with the old level dropped and ours
                // appended last.
                val kept = items(lines[index].removePrefix(prefix)).filter { key(it) != PARAMETER }
                lines[index] = prefix + (kept + "$PARAMETER=$VALUE").joinToString(";")
            }
        }
        return lines.joinToString(breakLine)
    }

    fun announces(
        sdp: String?,
    ): Boolean {
        if (sdp == null) return false
        val breakLine = if ("\r\n" in sdp) "\r\n" else "\n"
        val lines = sdp.split(breakLine)
        val payloads = h264Payloads(lines)
        if (payloads.isEmpty()) return false
        // One H264 payload carrying the exact trimmed item "x-truchi-level=40" is enough; another
        // value or different casing does not count.
        return payloads.any { payload ->
            val prefix = "a=fmtp:$payload "
            lines.any { line ->
                line.startsWith(prefix) &&
                    "$PARAMETER=$VALUE" in items(line.removePrefix(prefix))
            }
        }
    }

    /**
     * A null offer or answer gives false.
     */
    fun negotiated(
        offer: String?,
        answer: String?,
    ): Boolean = announces(offer) && announces(answer)
}
