/*
 * Id 0 casts the argument to Boolean for handleChatToggle; any other id casts it to MessageUi for
 * handleMessageSelection, each also getting engine, state1 and onConsumed.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi

class TruchiRootLambda133(val engine: ChatEngine, val state1: String?, val onConsumed: MutableState<Any?>, val id: Byte) : (Any?) -> Any? {
    override fun invoke(first: Any?): Any? = when (id) { 0.toByte() -> handleChatToggle(engine, state1, onConsumed, first as Boolean); else -> handleMessageSelection(engine, state1, onConsumed, first as MessageUi) }
}
