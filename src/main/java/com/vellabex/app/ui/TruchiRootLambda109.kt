/*
 * Casts its argument to Boolean and forwards it with engine and state1 to handleEngineToggle when
 * id is 0, or to handleEngineSwitch for any other id.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import com.vellabex.app.data.ChatEngine

class TruchiRootLambda109(val engine: ChatEngine, val state1: MutableState<Any?>, val id: Byte) : (Any?) -> Any? {
    override fun invoke(first: Any?): Any? = when (id) { 0.toByte() -> handleEngineToggle(engine, state1, first as Boolean); else -> handleEngineSwitch(engine, state1, first as Boolean) }
}
