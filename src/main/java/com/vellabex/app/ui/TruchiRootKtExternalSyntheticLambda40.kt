/*
 * Routes one-argument callbacks to handler functions, each given the captured engine and chatId
 * plus the incoming value. The selector byte picks one of fourteen handlers, and p1 is cast to the
 * type that handler takes: a message, text, a boolean flag, a sound choice, a position, a
 * disappearing option, a return place or a viewer item.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.app.ui.screens.SoundChoice
import com.vellabex.app.ui.screens.ViewerItem
import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.session.ChatReturn

/** Shared body for the per-chat callbacks; [switching_field] selects which one runs. */
class TruchiRootKtExternalSyntheticLambda40 : (Any?) -> Any? {
    /**
     * Values 0 to 12 pick their own handler; 13 and any other value, negative bytes included, go
     * to onViewerItemOpened.
     */
    val switching_field: Byte
    val engine: ChatEngine
    val chatId: String

    constructor(engine: ChatEngine, chatId: String, b: Byte) {
        this.switching_field = b
        this.engine = engine
        this.chatId = chatId
    }

    /**
     * A p1 of the wrong type for the selected handler throws ClassCastException here rather than
     * when the object is built.
     */
    override fun invoke(p1: Any?): Any? {
        when (switching_field.toInt()) {
            0 -> return onMessageAction(engine, chatId, p1 as MessageUi)
            1 -> return onTextSubmitted(engine, chatId, p1 as String)
            2 -> return onVideoCircleToggled(engine, chatId, p1 as Boolean)
            3 -> return onServerSecurityToggled(engine, chatId, p1 as Boolean)
            4 -> return onMessageSoundChosen(engine, chatId, p1 as SoundChoice)
            5 -> return onRingtoneChosen(engine, chatId, p1 as SoundChoice)
            6 -> return onFullChatPositionChanged(engine, chatId, p1 as Int)
            7 -> return onDisappearingSettingsChosen(engine, chatId, p1 as DisappearingOption)
            8 -> return onChatFlagToggled(engine, chatId, p1 as Boolean)
            9 -> return onDisappearingChosen(engine, chatId, p1 as DisappearingOption)
            10 -> return onMessageLongPressed(engine, chatId, p1 as MessageUi)
            11 -> return onMediaTextSubmitted(engine, chatId, p1 as String)
            12 -> return onReturnPlaceChosen(engine, chatId, p1 as ChatReturn.Place)
            else -> return onViewerItemOpened(engine, chatId, p1 as ViewerItem)
        }
    }
}
