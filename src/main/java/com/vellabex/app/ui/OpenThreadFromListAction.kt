package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

/** Abre desde la lista la conversación. */
internal class OpenThreadFromListAction(private val engine: ChatEngine) : (String) -> Unit {
    /**
     * Same engine call as OpenThreadAction; the argument is passed unchanged.
     */
    override fun invoke(p1: String) = engine.openThread(p1)
}
