package com.vellabex.app.call

/** Snapshot of a call waiting to be accepted. */
data class WaitingCall(val callId: String, val peerName: String, val video: Boolean)
