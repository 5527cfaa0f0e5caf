package com.vellabex.core.protocol

import java.util.UUID

/**
 * Call-signaling policy.
 *
 * Pure Kotlin (no Android types) so a unit test can exercise it without
 * instrumentation.
 */
object CallRules {

    /**
     * Returns true when a call signaling frame belongs to this call and is recent
     * enough to act on. Stale, cross-call or cross-conversation payloads are
     * rejected before they can mutate call state.
     */
    fun acceptsSignal(
        payload: CallSignalPayload,
        callId: String,
        conversationId: String,
        now: Long = System.currentTimeMillis(),
    ): Boolean = when {
        // An unset call id or conversation id rejects every frame, so a payload with empty ids
        // never matches.
        callId.isEmpty() -> false
        payload.callId != callId -> false
        conversationId.isEmpty() -> false
        payload.conversationId != conversationId -> false
        // Without a send time the frame's age cannot be judged, so matching ids alone accept it.
        payload.sentAt == null -> true
        else -> payload.isFresh(now)
    }

    /**
     * A random call id: 'call_' + 16 uppercase hex characters, drawn from
     * java.util.UUID rather than the clock.
     */
    fun newCallId(): String {
        // Dashes removed leave 32 hex digits; the first 16 are kept, e.g. "call_3F2A9C1B7D4E4A06".
        val hex = UUID.randomUUID().toString().replace("-", "").take(16).uppercase()
        return "call_$hex"
    }

    /**
     * True when both sides placed a call to each other and this one is the side
     * that yields.
     *
     * Exactly one side yields so the other keeps ringing: the side with the larger
     * peer id. Symmetric information (own id + other id), so both phones agree without
     * talking.
     */
    fun yieldsToCrossedInvite(ownPeerId: String?, otherPeerId: String): Boolean {
        // Plain string comparison. A missing, empty or equal id means neither side yields.
        val own = ownPeerId
        return own != null && own.isNotEmpty() && otherPeerId.isNotEmpty() &&
            own != otherPeerId && own > otherPeerId
    }
}
