/*
 * Captures nine values and, when invoked with a `Composer` and an `Int`, forwards them to one of
 * three composable targets. The id decides how the untyped slots are read. `f$0` is a List, an
 * `ImageBitmap` or a `QuoteUi`. `f$3` is a `Function1` or a String. `f$4` is a `Function2` or a
 * `Function0`. `f$5` is a `Function1`, an untyped value or a `Modifier`. Each of the three
 * constructors fixes its own id (0, 1 or 2) and fills the slots to match, so a new case needs a
 * constructor whose stored classes agree with the casts in its branch.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda36` : Function2<Any?, Any?, Any?> {
    /**
     * Fixed by whichever constructor ran. Branch 0 takes id 0, branch 1 takes id 1, and any other
     * value takes the `QuoteUi` branch.
     */
    @JvmField val `$r8$classId`: Byte
    /**
     * Holds the branch's main input. This is a List for id 0, an `ImageBitmap` for id 1 and a
     * `QuoteUi` for id 2.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$6`: Boolean
    /**
     * These two slots keep the same types in every branch, so no branch casts them.
     */
    @JvmField val `f$2`: Function0<*>?
    @JvmField val `f$1`: Function1<*, *>?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Function<*>?
    @JvmField val `f$7`: Int
    /**
     * The two trailing Ints, `f$7` and `f$8`, are passed just before the composer in every branch.
     */
    @JvmField val `f$8`: Int

    /**
     * Id-1 constructor. The untyped `value` is stored in `f$5` and forwarded to the
     * `PhotoViewerKt` target without a cast.
     */
    constructor(bitmap: ImageBitmap?, value: Any?, flag: Boolean, function: Function0<*>?,
            function1: Function1<*, *>?, function2: Function1<*, *>?, function3: Function0<*>?, number: Int, flags: Int) {
        this.`$r8$classId` = 1
        this.`f$0` = bitmap
        this.`f$5` = value
        this.`f$6` = flag
        this.`f$2` = function
        this.`f$1` = function1
        this.`f$3` = function2
        this.`f$4` = function3
        this.`f$7` = number
        this.`f$8` = flags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val list = `f$0` as List<*>?
                val function1 = `f$3` as Function1<*, *>?
                val function2 = `f$4` as Function2<*, *, *>?
                val function3 = `f$5` as Function1<*, *>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // Passes the fields strictly in index order `f$0` to `f$8`, then the composer and
                // the Int.
                return ChatsKt.`$r8$lambda$v75xaX5g_ap65HVt4UOMPKtQzU0`(list, `f$1`, `f$2`, function1, function2,
                        function3, `f$6`, `f$7`, `f$8`, composer, intValue)
            }
            1 -> {
                val bitmap = `f$0` as ImageBitmap?
                val function1 = `f$3` as Function1<*, *>?
                val function2 = `f$4` as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // The order differs from the field order. It runs bitmap, `f$5`, flag, the
                // `Function0`, the `Function1`, then the `Function1` and `Function0` cast from
                // `f$3` and `f$4`.
                return PhotoViewerKt.`$r8$lambda$KTD_DGom3zYAB_mhXXg3eU3CjIQ`(bitmap, `f$5`, `f$6`, `f$2`, `f$1`, function1,
                        function2, `f$7`, `f$8`, composer, intValue)
            }
            else -> {
                // Reached by id 2 and by any other id outside 0 and 1.
                val ui = `f$0` as QuoteUi?
                val text = `f$3` as String?
                val function1 = `f$4` as Function2<*, *, *>?
                val modifier = `f$5` as Modifier?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // The order here runs quote, text, flag, the `Function2`, the `Function1`, the
                // `Function0`, then the `Modifier`.
                return ThreadKt.`$r8$lambda$JCuq1xlmK3LHU9al4aK0Xj3ChN0`(ui, text, `f$6`, function1, `f$1`, `f$2`, modifier,
                        `f$7`, `f$8`, composer, intValue)
            }
        }
    }

    /**
     * Id-2 constructor. The text goes into `f$3` and the modifier into `f$5`, which are slots that
     * hold functions for id 0.
     */
    constructor(ui: QuoteUi?, text: String?, flag: Boolean, function: Function2<*, *, *>?, function1: Function1<*, *>?,
            function2: Function0<*>?, modifier: Modifier?, number: Int, flags: Int) {
        this.`$r8$classId` = 2
        this.`f$0` = ui
        this.`f$3` = text
        this.`f$6` = flag
        this.`f$4` = function
        this.`f$1` = function1
        this.`f$2` = function2
        this.`f$5` = modifier
        this.`f$7` = number
        this.`f$8` = flags
    }

    /**
     * Id-0 constructor. Each parameter lands in the slot that matches its position, which is why
     * branch 0 can forward the fields in index order.
     */
    constructor(list: List<*>?, function: Function1<*, *>?, function1: Function0<*>?, function2: Function1<*, *>?,
            function3: Function2<*, *, *>?, function4: Function1<*, *>?, flag: Boolean, number: Int, flags: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = list
        this.`f$1` = function
        this.`f$2` = function1
        this.`f$3` = function2
        this.`f$4` = function3
        this.`f$5` = function4
        this.`f$6` = flag
        this.`f$7` = number
        this.`f$8` = flags
    }
}
