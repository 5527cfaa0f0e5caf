/*
 * Provides one function object that captures a ChatEngine, an optional string and a selector byte.
 * On invoke it forwards the engine, the string and the incoming argument, cast to the type its
 * chosen helper expects, to a single top-level function. The string is cast to non-null in every
 * branch, so a null string throws on invoke whatever the selector.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.app.ui.screens.SoundChoice
import com.vellabex.app.ui.screens.ViewerItem
import com.vellabex.core.protocol.DisappearingOption
import com.vellabex.core.session.ChatReturn

/**
 * Selectors 0 to 12 pick named helpers, and any other value reaches selectViewerItem.
 */
class TruchiRootLambda40 (
    val engine: ChatEngine,
    val s: String?,
    val classId: Byte,
) : (Any?) -> Any? {

    /** Routes on [classId] and delegates to the matching top-level function with the
     *  captured engine and string. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiverFromCompose: Any?): Any? {
        return when (classId) {
            // Selector 0 expects a ChatReturn.Place, and any other argument type throws on the
            // cast.
            0.toByte() -> chooseReturnPlace(
                (engine), s as String,
                (receiverFromCompose) as ChatReturn.Place,
            )
            1.toByte() ->
                applyChatText(
                    (engine), s as String,
                    receiverFromCompose as String,
                )
            // Selectors 2, 3 and 8 all take a Boolean but reach different helpers, so mixing them
            // up raises no type error.
            2.toByte() -> applyChatFlag(
                (engine), s as String,
                receiverFromCompose as Boolean,
            )
            3.toByte() ->
                storeChatFlag(
                    (engine), s as String,
                    receiverFromCompose as Boolean,
                )
            // Selectors 4 and 5 share SoundChoice, 7 and 9 share DisappearingOption, 10 and 12
            // share MessageUi, and 1 and 11 share String.
            4.toByte() -> selectSound(
                (engine), s as String,
                receiverFromCompose as SoundChoice,
            )
            5.toByte() ->
                pickSound(
                    (engine), s as String,
                    receiverFromCompose as SoundChoice,
                )
            // The argument is cast to Int, so a Long or a null throws here.
            6.toByte() -> applyChatNumber(
                (engine), s as String,
                receiverFromCompose as Int,
            )
            7.toByte() ->
                selectDisappearing(
                    (engine), s as String,
                    receiverFromCompose as DisappearingOption,
                )
            8.toByte() -> toggleChatFlag(
                (engine), s as String,
                receiverFromCompose as Boolean,
            )
            9.toByte() ->
                pickDisappearing(
                    (engine), s as String,
                    receiverFromCompose as DisappearingOption,
                )
            10.toByte() -> selectChatMessage(
                (engine), s as String,
                receiverFromCompose as MessageUi,
            )
            11.toByte() ->
                submitChatText(
                    (engine), s as String,
                    receiverFromCompose as String,
                )
            12.toByte() -> pickChatMessage(
                (engine), s as String,
                receiverFromCompose as MessageUi,
            )
            else ->
                selectViewerItem(
                    (engine), s as String,
                    receiverFromCompose as ViewerItem,
                )
        }
    }
}
