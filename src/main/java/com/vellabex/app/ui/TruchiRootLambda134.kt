/*
 * Id 0 sends the argument as a String to handleQueryText; other ids send it as a Boolean to
 * handleQueryToggle, with engine, query and open.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda134(val engine: ChatEngine, val query: MutableState<Any?>, val open: MutableState<Any?>, val id: Byte) : (Any?) -> Any? {
    override fun invoke(first: Any?): Any? = when (id) { 0.toByte() -> handleQueryText(engine, query, open, first as String); else -> handleQueryToggle(engine, query, open, first as Boolean) }
}
