/*
 * Builds callbacks that are each bound to one ChatEngine. Each callback forwards its single
 * argument, together with that engine, to a matching handler called through ChatEngine. Every call
 * returns a new lambda that captures the engine, so an event source can invoke the callback
 * without holding the engine itself.
 */
package com.vellabex.app.data

import com.vellabex.core.relay.RelayEvent
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.session.UndecryptedGroup

object ChatEngineLambda9 {
    fun undecryptedGroup(engine: ChatEngine) = { g: UndecryptedGroup -> ChatEngine.onUndecryptedGroup(engine, g) }
    /**
     * Message batches are the one case routed to ChatEngineAppendMessage2 instead of ChatEngine.
     */
    fun appendMessages(engine: ChatEngine) = { ms: List<StoredMessage> -> ChatEngineAppendMessage2.onMessages(engine, ms) }
    fun progress(engine: ChatEngine) = { f: Float -> ChatEngine.onProgress(engine, f) }
    fun textChanged(engine: ChatEngine) = { text: String -> ChatEngine.onTextChanged(engine, text) }
    fun labelChanged(engine: ChatEngine) = { label: String -> ChatEngine.onLabelChanged(engine, label) }
    fun titleChanged(engine: ChatEngine) = { title: String -> ChatEngine.onTitleChanged(engine, title) }
    fun relayEvent(engine: ChatEngine) = { event: RelayEvent -> ChatEngine.onRelayEvent(engine, event) }
    fun floatChanged(engine: ChatEngine) = { v: Float -> ChatEngine.onFloatChanged(engine, v) }
    fun statusChanged(engine: ChatEngine) = { text: String -> ChatEngine.onStatusChanged(engine, text) }
}
