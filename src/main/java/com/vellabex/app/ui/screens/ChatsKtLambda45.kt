/*
 * Holds nine slots, six objects, a Boolean and two ints, shared by three composable calls. Each
 * constructor writes its arguments into the slots in its own arrangement and fixes the class id.
 * Invoke reads them back in that constructor's parameter order, then adds the Composer and flags.
 * The slots are typed loosely (f$4 as Function<*>, and f$0, f$3 and f$5 as Any?), so each branch
 * does its own casts.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap

// One class for three composable lambdas; each constructor fixes its own class id.
public final class ChatsKtLambda45 : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Function1<*, *>

    @JvmField
    val `f$2`: Function0<*>

    @JvmField
    val `f$3`: Any?

    @JvmField
    val `f$4`: Function<*>

    @JvmField
    val `f$5`: Any?

    @JvmField
    val `f$6`: Boolean

    @JvmField
    val `f$7`: Int

    @JvmField
    val `f$8`: Int

    public constructor(
        bitmap: ImageBitmap,
        value: Any?,
        flag: Boolean,
        function: Function0<*>,
        function1: Function1<*, *>,
        function2: Function1<*, *>,
        function3: Function0<*>,
        firstInt: Int,
        secondInt: Int,
    ) {
        // For id 1, the first Function0 goes to f$2 and the last to f$4, with the second Function1
        // in f$3; the PhotoViewerKt branch reads f$2 before f$1 to restore that order.
        `$r8$classId` = 1
        `f$0` = bitmap
        `f$5` = value
        `f$6` = flag
        `f$2` = function
        `f$1` = function1
        `f$3` = function2
        `f$4` = function3
        `f$7` = firstInt
        `f$8` = secondInt
    }

    public constructor(
        ui: QuoteUi,
        text: String,
        flag: Boolean,
        function: Function2<*, *, *>,
        function1: Function1<*, *>,
        function2: Function0<*>,
        modifier: Modifier,
        firstInt: Int,
        secondInt: Int,
    ) {
        // Id 2 keeps the String in f$3 and the Modifier in f$5, and the ThreadKt branch casts them
        // back from those slots.
        `$r8$classId` = 2
        `f$0` = ui
        `f$3` = text
        `f$6` = flag
        `f$4` = function
        `f$1` = function1
        `f$2` = function2
        `f$5` = modifier
        `f$7` = firstInt
        `f$8` = secondInt
    }

    public constructor(
        list: List<*>,
        function: Function1<*, *>,
        function1: Function0<*>,
        function2: Function1<*, *>,
        function3: Function2<*, *, *>,
        function4: Function1<*, *>,
        flag: Boolean,
        firstInt: Int,
        secondInt: Int,
    ) {
        // Id 0 fills f$0 to f$6 in parameter order, the only constructor whose slot order matches
        // its parameter list.
        `$r8$classId` = 0
        `f$0` = list
        `f$1` = function
        `f$2` = function1
        `f$3` = function2
        `f$4` = function3
        `f$5` = function4
        `f$6` = flag
        `f$7` = firstInt
        `f$8` = secondInt
    }

    override fun invoke(composer: Any?, flags: Any?): Any? {
        // Only the constructors set the id, to 0, 1 or 2, and any value other than 0 or 1 is
        // handled as id 2.
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$v75xaX5g_ap65HVt4UOMPKtQzU0`(`f$0` as List<*>, `f$1`, `f$2`, `f$3` as Function1<*, *>, `f$4` as Function2<*, *, *>, `f$5` as Function1<*, *>, `f$6`, `f$7`, `f$8`, composer as Composer, flags as Int)
            1 -> return PhotoViewerKt.`$r8$lambda$KTD_DGom3zYAB_mhXXg3eU3CjIQ`(`f$0` as ImageBitmap, `f$5`, `f$6`, `f$2`, `f$1`, `f$3` as Function1<*, *>, `f$4` as Function0<*>, `f$7`, `f$8`, composer as Composer, flags as Int)
            else -> return ThreadKt.`$r8$lambda$JCuq1xlmK3LHU9al4aK0Xj3ChN0`(`f$0` as QuoteUi, `f$3` as String, `f$6`, `f$4` as Function2<*, *, *>, `f$1`, `f$2`, `f$5` as Modifier, `f$7`, `f$8`, composer as Composer, flags as Int)
        }
    }
}
