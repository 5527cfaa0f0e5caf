package com.vellabex.app.data

/** A voice note being recorded in [conversationId]. */
data class VoiceRecording(val conversationId: String)
