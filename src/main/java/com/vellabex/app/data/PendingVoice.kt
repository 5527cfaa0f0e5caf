package com.vellabex.app.data

/** Nota de voz pendiente de una conversación. */
class PendingVoice(val conversationId: String, val durationMs: Long, val disguising: Boolean = false)
