/*
 * Holds one call-signalling message as all-optional fields, turned into UTF-8 JSON bytes by encode
 * and back by decode through the shared truchiJson instance, and judged by its sentAt time.
 */
package com.vellabex.core.protocol

import com.vellabex.core.truchiJson
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
data class CallSignalPayload(
    val pv: Int? = 3,
    val sk: String? = null,
    val control: String? = null,
    val callId: String? = null,
    val media: String? = null,
    val conversationId: String? = null,
    val sdp: String? = null,
    val sdpType: String? = null,
    val candidate: String? = null,
    val sdpMid: String? = null,
    val sdpMLineIndex: Int? = null,
    val restartIce: Boolean? = null,
    val localInterrupt: Boolean? = null,
    val reason: String? = null,
    val rejectCode: String? = null,
    val sentAt: Long? = null,
    val relayMove: String? = null,
    val preconnect: Int? = null,
) {
    fun encode(): ByteArray = truchiJson.encodeToString(this).toByteArray(Charsets.UTF_8)

    fun isFresh(nowMs: Long = System.currentTimeMillis()): Boolean {
        val t = sentAt ?: return false
        val dt = nowMs - t
        // Both bounds are exclusive, so skew either way passes under two minutes; with sentAt 1000
        // and now 121000, dt is 120000 and the message is stale.
        return dt < CallTiming.FRESHNESS_MS && dt > -CallTiming.FRESHNESS_MS
    }

    fun isPastRingingWindow(nowMs: Long = System.currentTimeMillis()): Boolean {
        val t = sentAt ?: return false
        // A missing sentAt yields false, so an undated payload never counts as past the one-minute
        // window.
        return nowMs - t > CallTiming.RINGING_WINDOW_MS
    }

    companion object {
        fun decode(data: ByteArray): CallSignalPayload? {
            return try {
                truchiJson.decodeFromString<CallSignalPayload>(data.decodeToString())
            } catch (_: IllegalArgumentException) {
                null
            }
        }
    }
}
