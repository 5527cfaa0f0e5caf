package com.vellabex.app.data

import com.vellabex.core.session.StoredReply

/** Nota de voz pendiente de una conversación; [reply], el mensaje que cita. */
class PendingVoice(val conversationId: String, val durationMs: Long, val disguising: Boolean = false, val reply: StoredReply? = null)
