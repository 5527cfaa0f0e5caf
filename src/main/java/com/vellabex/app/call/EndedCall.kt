package com.vellabex.app.call

/** An ended call: the peer's name and the text to show for it. */
data class EndedCall(val peerName: String, val text: String)
