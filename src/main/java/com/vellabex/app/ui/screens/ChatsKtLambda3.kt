/*
 * Two constructors fill one layout of two ints and one object, and each sets its own class id.
 * Invoke forwards them with the Composer and flags to ChatsKt or CameraScreenKt.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// One class for two composable lambdas; each constructor fixes its own class id.
public final class ChatsKtLambda3 : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Int

    /**
     * Holds a Function0 under id 0 and a Modifier under id 1, so the field is untyped.
     */
    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Int

    public constructor(firstInt: Int, function: Function0<*>, secondInt: Int) {
        `$r8$classId` = 0
        `f$0` = firstInt
        `f$1` = function
        `f$2` = secondInt
    }

    public constructor(modifier: Modifier, firstInt: Int, secondInt: Int) {
        `$r8$classId` = 1
        `f$1` = modifier
        `f$0` = firstInt
        `f$2` = secondInt
    }

    override fun invoke(composer: Any?, flags: Any?): Any? {
        // The second constructor takes the Modifier first, and the else branch passes f$1 ahead of
        // f$0 so its target receives modifier, firstInt, secondInt in that order.
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$41NSavBnmptidDqb2Lq3c_YH9wY`(`f$0`, `f$1` as Function0<*>, `f$2`, composer as Composer, flags as Int)
            else -> return CameraScreenKt.`$r8$lambda$KvxJIamUxGQXtR6AAtnaMeMJI2A`(`f$1` as Modifier, `f$0`, `f$2`, composer as Composer, flags as Int)
        }
    }
}
