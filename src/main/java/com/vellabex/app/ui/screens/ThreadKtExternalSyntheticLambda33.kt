/*
 * Bundles up to six captured values into a two-argument callback that receives a Composer and an
 * Int. It hands those two arguments, with the captures, to one of three targets chosen by the
 * class id. Two constructors fill the same fields. The six-argument constructor always sets id 1,
 * while the general one stores its values in field order under any id. Because f$0, f$1 and f$2
 * are typed loosely, each case casts them back to what its constructor stored.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.core.protocol.DisappearingOption

// Shared composable lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda33` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$4`: Int
    @JvmField val `f$1`: Function<*>
    @JvmField val `f$0`: Any?
    @JvmField val `f$3`: Boolean
    @JvmField val `f$2`: Any?
    @JvmField val `f$5`: Int

    /**
     * Parameter order differs from field order here: preview goes to f$0 and function1 goes to
     * f$2, which is exactly where case 1 reads them back.
     */
    constructor(firstInt: Int, function: Function1<*, *>, preview: VoiceDisguisePreview, flag: Boolean,
            function1: Function0<*>, secondInt: Int) {
        `$r8$classId` = 1
        `f$4` = firstInt
        `f$1` = function
        `f$0` = preview
        `f$3` = flag
        `f$2` = function1
        `f$5` = secondInt
    }

    constructor(first: Any?, function: Function<*>, second: Any?, flag: Boolean, firstInt: Int, secondInt: Int,
            classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = function
        `f$2` = second
        `f$3` = flag
        `f$4` = firstInt
        `f$5` = secondInt
    }

    override fun invoke(arg: Any?, arg2: Any?): Any? {
        val classId = `$r8$classId`
        val captured2 = `f$2`
        val function = `f$1`
        val captured0 = `f$0`
        // Id 0 expects a DisappearingOption, a Function1 and a Modifier in f$0, f$1 and f$2. Id 1
        // expects the preview layout set up by the first constructor. Every other id, including 2,
        // expects an ImageBitmap, a Function0 and a ByteArray. A mismatch between id and stored
        // types surfaces only here, as a failed cast.
        when (classId.toInt()) {
            0 -> {
                val option = captured0 as DisappearingOption
                val function1 = function as Function1<*, *>
                val modifier = captured2 as Modifier
                val composer = arg as Composer
                val intValue = arg2 as Int
                return `$r8$lambda$afXl1k0C9I6ZtZrM9no3xl3lq_I`(option, function1, modifier, `f$3`, `f$4`, `f$5`,
                        composer, intValue)
            }
            1 -> {
                val function1 = function as Function1<*, *>
                val preview = captured0 as VoiceDisguisePreview
                val function2 = captured2 as Function0<*>
                val composer = arg as Composer
                val intValue = arg2 as Int
                return `$r8$lambda$8Tlw_iwyKCpODTwI_rHRtS_IXWE`(`f$4`, function1, preview, `f$3`, function2,
                        `f$5`, composer, intValue)
            }
            else -> {
                val bitmap = captured0 as ImageBitmap
                val function1 = function as Function0<*>
                val bytes = captured2 as ByteArray
                val composer = arg as Composer
                val intValue = arg2 as Int
                return `$r8$lambda$E4iGYAhSbUtfAf12ND3vixatLFA`(bitmap, function1, bytes, `f$3`, `f$4`, `f$5`,
                        composer, intValue)
            }
        }
    }
}
