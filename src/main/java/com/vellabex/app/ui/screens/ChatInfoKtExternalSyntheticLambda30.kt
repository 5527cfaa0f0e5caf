/*
 * Shares six loosely typed fields across three unrelated composable callbacks. These are a
 * voice-disguise preview control in ChatInfoKt, and an invite view and a text-plus-bitmap view in
 * SettingsKt. Each constructor fixes the id and decides what f$0, f$3 and f$4 actually hold.
 * invoke recasts those fields to match before forwarding them with the Composer and Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.ImageBitmap
import com.vellabex.app.data.VoiceDisguisePreview

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda30 : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    /**
     * Holds a VoiceDisguisePreview.State, an InviteShown or a String, depending on the id.
     */
    @JvmField
    val `f$0`: Any

    @JvmField
    val `f$1`: Boolean

    @JvmField
    val `f$2`: Function0<*>

    /**
     * Holds a Function0, a Function1 or an ImageBitmap, depending on the id.
     */
    @JvmField
    val `f$3`: Any

    /**
     * Holds a Function0 for id 0 and a Function1 for the other two ids.
     */
    @JvmField
    val `f$4`: Function<*>

    @JvmField
    val `f$5`: Int

    constructor(
        state: VoiceDisguisePreview.State,
        flag: Boolean,
        action: Function0<*>,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        value: Int,
    ) {
        `$r8$classId` = 0
        `f$0` = state
        `f$1` = flag
        `f$2` = action
        `f$3` = secondAction
        `f$4` = thirdAction
        `f$5` = value
    }

    /**
     * Sets id 1. Note that the two callbacks go to f$3 and f$4, while the plain action goes to
     * f$2.
     */
    constructor(
        shown: InviteShown,
        flag: Boolean,
        callback: Function1<*, *>,
        secondCallback: Function1<*, *>,
        action: Function0<*>,
        value: Int,
    ) {
        `$r8$classId` = 1
        `f$0` = shown
        `f$1` = flag
        `f$3` = callback
        `f$4` = secondCallback
        `f$2` = action
        `f$5` = value
    }

    /**
     * Sets id 2. The bitmap goes into f$3 and the callback into f$4, so invoke must read them back
     * with those same types.
     */
    constructor(
        text: String,
        bitmap: ImageBitmap,
        flag: Boolean,
        callback: Function1<*, *>,
        action: Function0<*>,
        value: Int,
    ) {
        `$r8$classId` = 2
        `f$0` = text
        `f$3` = bitmap
        `f$1` = flag
        `f$4` = callback
        `f$2` = action
        `f$5` = value
    }

    /**
     * Each branch casts f$0, f$3 and f$4 back to the types its constructor stored. Changing which
     * constructor writes which field without updating the matching branch would cause a
     * ClassCastException here.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val state = `f$0` as VoiceDisguisePreview.State
                val function = `f$3` as Function0<*>
                val function1 = `f$4` as Function0<*>
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                ChatInfoKt.`$r8$lambda$NeWRzIXo_7Grnhe3QGlxh7oqIp8`(state, `f$1`, `f$2`, function, function1, `f$5`, composer, intValue)
            }
            1 -> {
                val shown = `f$0` as InviteShown
                val function = `f$3` as Function1<*, *>
                val function1 = `f$4` as Function1<*, *>
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                // The argument order differs from id 0: the Function1 pair comes before the plain
                // action f$2.
                SettingsKt.`$r8$lambda$nfwOCOCn3L4WlQ6lFV406O27aO8`(shown, `f$1`, function, function1, `f$2`, `f$5`, composer, intValue)
            }
            else -> {
                val text = `f$0` as String
                val bitmap = `f$3` as ImageBitmap
                val function = `f$4` as Function1<*, *>
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                SettingsKt.`$r8$lambda$uXz7f4Fs6aDAqOa_RJL9Fw_q9lI`(text, bitmap, `f$1`, function, `f$2`, `f$5`, composer, intValue)
            }
        }
    }
}
