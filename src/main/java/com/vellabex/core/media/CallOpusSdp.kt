/*
 * Makes every Opus payload in an SDP string request in-band FEC and a 48000 average bitrate. tune
 * collects Opus payload numbers from rtpmap lines, then rewrites each one's fmtp parameters
 * through tuned, which uses setParameter to replace or append each key.
 */
package com.vellabex.core.media

object CallOpusSdp {
    const val MAX_AVERAGE_BITRATE = 48_000

    private const val RTPMAP = "a=rtpmap:"

    fun tune(sdp: String): String {
        val breakLine = if ("\r\n" in sdp) "\r\n" else "\n"
        val lines = sdp.split(breakLine)
        val opus =
            lines
                .mapNotNull { line ->
                    if (!line.startsWith(RTPMAP)) return@mapNotNull null
                    val parts = line.removePrefix(RTPMAP).split(" ", limit = 2)
                    if (parts.size != 2) {
                        return@mapNotNull null
                    }
                    // Codec match ignores case, as in "111 OPUS/48000/2".
                    if (!parts[1].lowercase().startsWith("opus/")) {
                        return@mapNotNull null
                    }
                    parts[0]
                }
        val shaped = lines.toMutableList()
        opus.forEach { payload ->
            val prefix = "a=fmtp:$payload "
            // Only the first fmtp line for a payload is edited.
            val index = shaped.indexOfFirst { it.startsWith(prefix) }
            if (index >= 0) {
                val params = tuned(shaped[index].removePrefix(prefix))
                shaped[index] = prefix + params
            } else {
                val rtpmap = shaped.indexOfFirst { it.startsWith("$RTPMAP$payload ") }
                if (rtpmap >= 0) {
                    // A payload without fmtp gets a new line right below its rtpmap, such as
                    // "a=fmtp:111 useinbandfec=1;maxaveragebitrate=48000".
                    shaped.add(rtpmap + 1, prefix + tuned(""))
                }
            }
        }
        return shaped.joinToString(breakLine)
    }

    private fun tuned(params: String): String {
        // Example: "minptime=10; useinbandfec=0" ends as
        // "minptime=10;useinbandfec=1;maxaveragebitrate=48000"; empty segments are dropped.
        val items = params.split(";").map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        setParameter(items, "useinbandfec", "1")
        setParameter(items, "maxaveragebitrate", MAX_AVERAGE_BITRATE.toString())
        return items.joinToString(";")
    }

    private fun setParameter(
        items: MutableList<String>,
        name: String,
        value: String,
    ) {
        // The name match ignores case, but the replacement is written in lowercase, and only the
        // first duplicate is replaced.
        val index = items.indexOfFirst { it.lowercase().startsWith("$name=") }
        if (index >= 0) {
            items[index] = "$name=$value"
        } else {
            items.add("$name=$value")
        }
    }
}
