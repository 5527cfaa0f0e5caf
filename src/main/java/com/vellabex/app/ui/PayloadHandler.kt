package com.vellabex.app.ui

import android.net.Uri
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState

// Hands a picked Uri, text or byte payload to the matching handler, chosen by kind.
class PayloadHandler(
    val engine: ChatEngine,
    val state: EngineState,
    val kind: Byte,
) : (Any?) -> Any? {
    override fun invoke(payload: Any?): Any? {
        // Kind 0 needs a Uri, 1 a String, any other a ByteArray; a mismatched payload throws
        // ClassCastException.
        return when (kind.toInt()) {
            0 -> handleUri(engine, state, payload as Uri)
            1 -> handleText(engine, state, payload as String)
            else -> handleBytes(engine, state, payload as ByteArray)
        }
    }
}
