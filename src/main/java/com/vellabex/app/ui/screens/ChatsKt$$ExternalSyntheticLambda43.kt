/*
 * Stores a text, a Long, a function, a Boolean and two Ints, then forwards them with the
 * `Composer` and `Int` to a `ChatsKt` target (id 0) or a `ThreadKt` target (any other id). The two
 * constructors differ only in where the Boolean and the function appear in their parameter lists
 * and in the id each sets.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda43` : Function2<Any?, Any?, Any?> {
    /**
     * Set to 1 by the first constructor and 0 by the second. Any non-zero id reaches the
     * `ThreadKt` target.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: String?
    @JvmField val `f$1`: Long
    @JvmField val `f$3`: Function0<*>?
    @JvmField val `f$2`: Boolean
    @JvmField val `f$4`: Int
    @JvmField val `f$5`: Int

    /**
     * Id-1 constructor. It takes the function before the flag, but both land in the same slots as
     * in the other constructor.
     */
    constructor(text: String?, time: Long, function: Function0<*>?, flag: Boolean, value: Int, flags: Int) {
        this.`$r8$classId` = 1
        this.`f$0` = text
        this.`f$1` = time
        this.`f$3` = function
        this.`f$2` = flag
        this.`f$4` = value
        this.`f$5` = flags
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // Both branches pass `f$3` (the function) before `f$2` (the flag), so the call
                // order matches across the two targets.
                return ChatsKt.`$r8$lambda$UDBik6BP_nmA4ADd5DzRsA_Pzn4`(`f$0`, `f$1`, `f$3`, `f$2`, `f$4`, `f$5`, composer,
                        intValue)
            }
            else -> {
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return ThreadKt.`$r8$lambda$7DKC3_sZpp7Z4t6_hxc25vA7T2M`(`f$0`, `f$1`, `f$3`, `f$2`, `f$4`, `f$5`, composer,
                        intValue)
            }
        }
    }

    /**
     * Id-0 constructor. It differs from the first constructor only in parameter order and id.
     */
    constructor(text: String?, time: Long, flag: Boolean, function: Function0<*>?, value: Int, flags: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = text
        this.`f$1` = time
        this.`f$2` = flag
        this.`f$3` = function
        this.`f$4` = value
        this.`f$5` = flags
    }
}
