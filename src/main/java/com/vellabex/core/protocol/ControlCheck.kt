package com.vellabex.core.protocol

/**
 * Classification of a control frame against the live call: the enclosed [CallSignalPayload]'s
 * control type and bound call/conversation id must match, and the payload must be fresh.
 *
 * - [Verified] → matches the live call and is fresh.
 * - [Expired] → matches the live call but is not fresh.
 * - [Forged] → undecodable, or control/callId/conversationId mismatch.
 * - [NotReady] → not yet classifiable; never returned by [of].
 */
sealed interface ControlCheck {
    data class Verified(val payload: CallSignalPayload) : ControlCheck
    data class Expired(val payload: CallSignalPayload) : ControlCheck
    data object Forged : ControlCheck
    data object NotReady : ControlCheck

    companion object {
        /**
         * Classify a control frame. An empty [callId] or [conversationId] → [Forged].
         */
        fun of(
            bytes: ByteArray,
            control: String,
            callId: String,
            conversationId: String,
            now: Long = System.currentTimeMillis(),
        ): ControlCheck {
            val p = CallSignalPayload.decode(bytes) ?: return Forged
            // An empty expected callId is rejected even when the payload's callId is also empty.
            if (p.control != control || callId.isEmpty() || p.callId != callId) return Forged
            // An empty conversationId is handled the same way, so both bindings must be non-empty
            // and equal.
            if (conversationId.isEmpty() || p.conversationId != conversationId) return Forged
            // Freshness is checked last, so Expired always means the control type and both ids
            // matched.
            return if (p.isFresh(now)) Verified(p) else Expired(p)
        }
    }
}
