/*
 * Bundles fixed arguments into a two-argument function that forwards to one of three composable
 * targets when invoked. `invoke` casts `p1` to `Composer` and `p2` to `Int`, then passes them
 * after the stored values. The id chooses the target: a `ChatsKt` target that takes a `Function0`
 * (0), a `CameraScreenKt` target (1), or a `ChatsKt` target that takes a `Modifier` (anything
 * else).
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda3` : Function2<Any?, Any?, Any?> {
    /**
     * Set once at construction. The first constructor sets it to 0 and the second takes it from
     * the caller.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Int
    /**
     * Holds a `Function0` for branch 0 and a `Modifier` for the other branches. `invoke` casts it
     * back, so a value of the wrong class makes the call throw.
     */
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Int

    /**
     * Builds the branch-0 instance. The `ChatsKt` target later receives value, function, flags in
     * that order, followed by the composer and the Int.
     */
    constructor(value: Int, function: Function0<*>?, flags: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = value
        this.`f$1` = function
        this.`f$2` = flags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val function = `f$1` as Function0<*>?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return ChatsKt.`$r8$lambda$41NSavBnmptidDqb2Lq3c_YH9wY`(`f$0`, function, `f$2`, composer, intValue)
            }
            1 -> {
                val modifier = `f$1` as Modifier?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // The `Modifier` comes first here, then the two Ints, whereas branch 0 puts the
                // Int first.
                return CameraScreenKt.`$r8$lambda$KvxJIamUxGQXtR6AAtnaMeMJI2A`(modifier, `f$0`, `f$2`, composer, intValue)
            }
            else -> {
                val modifier = `f$1` as Modifier?
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return ChatsKt.`$r8$lambda$e5p4D0ZXeiGPE27wkrTY73xSpAQ`(modifier, `f$0`, `f$2`, composer, intValue)
            }
        }
    }

    /**
     * Intended for ids other than 0. Ids 1 and 2 lead to targets with the same argument shape, so
     * only the id differs between them.
     */
    constructor(modifier: Modifier?, value: Int, flags: Int, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$1` = modifier
        this.`f$0` = value
        this.`f$2` = flags
    }
}
