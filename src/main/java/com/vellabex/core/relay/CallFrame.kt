package com.vellabex.core.relay

import com.vellabex.core.crypto.Envelope

/** A frame relayed for a live call, optionally carrying a signalling envelope ([signal]). */
data class CallFrame(
    /** The call action, carried verbatim. */
    val action: String,
    val conversationId: String,
    val callId: String,
    val fromDeviceId: String,
    /** Target device, or `null` when the frame is not addressed to a single device. */
    val toDeviceId: String?,
    /** The call's media class, carried verbatim. */
    val media: String,
    /** `null` when the frame carries no signal. */
    val signal: Envelope?,
    /** Delivery time attached by the relay, if any. */
    val occurredAt: String? = null,
)
