/*
 * Stores three objects, a Boolean and two Ints, and on invoke passes them with the `Composer` and
 * `Int` to one of four composable targets chosen by the id. The classes held in `f$0`, `f$1` and
 * `f$2` depend on the branch. Branch 0 holds String, `Function0` and `Function0`. Branch 1 holds
 * `Function1`, `Function0` and `VoiceDisguisePreview`. Branch 2 holds `DisappearingOption`,
 * `Function1` and `Modifier`. The last branch holds `ImageBitmap`, `Function0` and `ByteArray`.
 * Each branch casts them back, so a constructor call must pair its id with matching classes.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap

import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.core.protocol.DisappearingOption

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda30` : Function2<Any?, Any?, Any?> {
    /**
     * Branch selector. It is fixed at 1 by the first constructor and taken from the caller by the
     * second. Any value other than 0, 1 or 2 takes the last branch.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$4`: Int
    @JvmField val `f$0`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Boolean
    /**
     * Typed as the common `Function` supertype so that it can hold the `Function0` of branches 0,
     * 1 and 3 or the `Function1` of branch 2.
     */
    @JvmField val `f$1`: Function<*>?
    @JvmField val `f$5`: Int

    /**
     * Branch-1 constructor. The `Function1` goes into `f$0` and the `Function0` into `f$1`, which
     * matches the casts in branch 1.
     */
    constructor(value: Int, function: Function1<*, *>?, preview: VoiceDisguisePreview?, flag: Boolean,
            function1: Function0<*>?, flags: Int) {
        this.`$r8$classId` = 1
        this.`f$4` = value
        this.`f$0` = function
        this.`f$2` = preview
        this.`f$3` = flag
        this.`f$1` = function1
        this.`f$5` = flags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val text = `f$0` as String?
                val function1 = `f$1` as Function0<*>?
                val function2 = `f$2` as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // Branches 0, 2 and 3 pass the fields in index order `f$0` to `f$5`, then the
                // composer and the Int.
                return ChatsKt.`$r8$lambda$WpD3u5yLRnWnBpZiSgFvNHeNf8k`(text, function1, function2, `f$3`, `f$4`, `f$5`,
                        composer, intValue)
            }
            1 -> {
                val function1 = `f$0` as Function1<*, *>?
                val preview = `f$2` as VoiceDisguisePreview?
                val function2 = `f$1` as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // This branch reorders the values. The Int in `f$4` goes first, then the
                // `Function1`, the preview, the Boolean and the `Function0`, and `f$5` goes last
                // before the composer.
                return ChatInfoKt.`$r8$lambda$8Tlw_iwyKCpODTwI_rHRtS_IXWE`(`f$4`, function1, preview, `f$3`, function2,
                        `f$5`, composer, intValue)
            }
            2 -> {
                val option = `f$0` as DisappearingOption?
                val function1 = `f$1` as Function1<*, *>?
                val modifier = `f$2` as Modifier?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return ThreadKt.`$r8$lambda$afXl1k0C9I6ZtZrM9no3xl3lq_I`(option, function1, modifier, `f$3`, `f$4`, `f$5`,
                        composer, intValue)
            }
            else -> {
                // Reached by id 3 and by any other id not matched above, for example -1 or 7.
                val bitmap = `f$0` as ImageBitmap?
                val function1 = `f$1` as Function0<*>?
                val bytes = `f$2` as ByteArray?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return ViewOnceViewerKt.`$r8$lambda$E4iGYAhSbUtfAf12ND3vixatLFA`(bitmap, function1, bytes, `f$3`, `f$4`, `f$5`,
                        composer, intValue)
            }
        }
    }

    /**
     * General constructor. The caller's id must agree with the classes of `first`, `function` and
     * `second`, or the casts in `invoke` throw when it runs.
     */
    constructor(first: Any?, function: Function<*>?, second: Any?, flag: Boolean, value: Int, flags: Int, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$0` = first
        this.`f$1` = function
        this.`f$2` = second
        this.`f$3` = flag
        this.`f$4` = value
        this.`f$5` = flags
    }
}
