package com.vellabex.core.protocol

/** Un enlace clicable dentro del texto del mensaje. */
data class MessageLink(val start: Int, val end: Int, val url: String)
