package com.vellabex.app.data

import com.vellabex.core.session.StoredReply

/** A voice note being recorded in [conversationId], quoting [reply] (a quick voice reply). */
data class VoiceRecording(val conversationId: String, val reply: StoredReply? = null)
