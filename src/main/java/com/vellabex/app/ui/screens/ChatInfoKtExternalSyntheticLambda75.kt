/*
 * Lets three unrelated composable calls share one Function2 class, with each constructor fixing
 * the class id and filling the same six fields. The untyped fields f$0, f$3 and f$4 change meaning
 * with the id, so invoke casts them per branch. It then forwards them, with the flag, action, int,
 * composer and change int, to ChatInfoKt or SettingsKt.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.ImageBitmap

import com.vellabex.app.data.VoiceDisguisePreview

class ChatInfoKtExternalSyntheticLambda75 : Function2<Any?, Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte
    /**
     * Holds a VoiceDisguisePreview.State for id 0, an InviteShown for id 1, or a String for id 2.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Boolean
    /**
     * f$2 is an action in every constructor, while f$4 is typed as a bare Function so it can hold
     * the Function0 of id 0 or the Function1 of ids 1 and 2.
     */
    @JvmField val `f$2`: Function0<*>
    /**
     * Holds a second action for id 0, a handler for id 1, or an ImageBitmap for id 2.
     */
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Function<*>
    @JvmField val `f$5`: Int

    constructor(
        state: VoiceDisguisePreview.State,
        flag: Boolean,
        action: Function0<*>,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        flags: Int
    ) {
        `$r8$classId` = 0
        `f$0` = state
        `f$1` = flag
        `f$2` = action
        `f$3` = secondAction
        `f$4` = thirdAction
        `f$5` = flags
    }

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val state = `f$0` as VoiceDisguisePreview.State
                val secondAction = `f$3` as Function0<*>
                val thirdAction = `f$4` as Function0<*>
                val composer = composerArg as Composer
                val intValue = changed as Int
                return ChatInfoKt.`$r8$lambda$NeWRzIXo_7Grnhe3QGlxh7oqIp8`(
                    state, `f$1`, `f$2`, secondAction, thirdAction, `f$5`, composer, intValue
                )
            }
            1 -> {
                val shown = `f$0` as InviteShown
                val handler = `f$3` as Function1<*, *>
                val secondHandler = `f$4` as Function1<*, *>
                val composer = composerArg as Composer
                val intValue = changed as Int
                // The argument order here differs from the field order: the action f$2 goes after
                // both handlers, just before the int f$5.
                return SettingsKt.`$r8$lambda$nfwOCOCn3L4WlQ6lFV406O27aO8`(
                    shown, `f$1`, handler, secondHandler, `f$2`, `f$5`, composer, intValue
                )
            }
            else -> {
                val text = `f$0` as String
                val bitmap = `f$3` as ImageBitmap
                val handler = `f$4` as Function1<*, *>
                val composer = composerArg as Composer
                val intValue = changed as Int
                return SettingsKt.`$r8$lambda$uXz7f4Fs6aDAqOa_RJL9Fw_q9lI`(
                    text, bitmap, `f$1`, handler, `f$2`, `f$5`, composer, intValue
                )
            }
        }
    }

    constructor(
        shown: InviteShown,
        flag: Boolean,
        handler: Function1<*, *>,
        secondHandler: Function1<*, *>,
        action: Function0<*>,
        flags: Int
    ) {
        // The parameter order does not match the field numbering, so handler and secondHandler
        // land in f$3 and f$4 while action lands in f$2.
        `$r8$classId` = 1
        `f$0` = shown
        `f$1` = flag
        `f$3` = handler
        `f$4` = secondHandler
        `f$2` = action
        `f$5` = flags
    }

    constructor(
        text: String,
        bitmap: ImageBitmap,
        flag: Boolean,
        handler: Function1<*, *>,
        action: Function0<*>,
        flags: Int
    ) {
        // Stores id 2 and puts the bitmap in f$3 and the handler in f$4, which the else branch
        // reads back with those casts.
        `$r8$classId` = 2
        `f$0` = text
        `f$3` = bitmap
        `f$1` = flag
        `f$4` = handler
        `f$2` = action
        `f$5` = flags
    }
}
