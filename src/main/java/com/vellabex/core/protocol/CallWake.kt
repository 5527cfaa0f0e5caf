package com.vellabex.core.protocol

/**
 * The data-only wake message's `data` map, read out of it.
 *
 * It is headers, not a call: who is calling and which server to reach them on.
 *
 * Pure Kotlin with no Android types, so it can be unit-tested without instrumentation.
 */
data class CallWake(
    val callId: String,
    val conversationId: String,
    val fromDeviceId: String,
    val media: String,
    /// Only ever the original `d`; there is no fallback to our own server.
    val serverName: String,
) {
    companion object {
        /** Null when the map is missing or lacks one of the three required ids. */
        fun of(data: Map<String, String>?): CallWake? {
            if (data == null) return null
            // Values are trimmed first, so an id of only whitespace counts as missing.
            val callId = data["k"]?.trim().orEmpty()
            val conversationId = data["c"]?.trim().orEmpty()
            val fromDeviceId = data["s"]?.trim().orEmpty()
            if (callId.isEmpty() || conversationId.isEmpty() || fromDeviceId.isEmpty()) return null
            // The media value is matched untrimmed, so " video" is audio. The server name may be
            // empty, and it is not checked here.
            return CallWake(
                callId = callId,
                conversationId = conversationId,
                fromDeviceId = fromDeviceId,
                // Anything other than "video" is an audio call.
                media = if (data["m"] == "video") "video" else "audio",
                serverName = data["d"]?.trim().orEmpty(),
            )
        }
    }
}
