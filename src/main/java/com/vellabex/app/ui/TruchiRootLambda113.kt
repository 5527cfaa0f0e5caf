/*
 * A no-argument callback that passes engine and text to one of nine chat-action handlers, chosen
 * by id.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

class TruchiRootLambda113(val engine: ChatEngine, val text: String, val id: Byte) : () -> Any? {
    /**
     * Ids 0 to 7 pick the first to eighth handlers in order; any other byte, negatives included,
     * reaches handleNinthChatAction.
     */
    override fun invoke(): Any? = when (id) { 0.toByte() -> handleFirstChatAction(engine, text); 1.toByte() -> handleSecondChatAction(engine, text); 2.toByte() -> handleThirdChatAction(engine, text); 3.toByte() -> handleFourthChatAction(engine, text); 4.toByte() -> handleFifthChatAction(engine, text); 5.toByte() -> handleSixthChatAction(engine, text); 6.toByte() -> handleSeventhChatAction(engine, text); 7.toByte() -> handleEighthChatAction(engine, text); else -> handleNinthChatAction(engine, text) }
}
