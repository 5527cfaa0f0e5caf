/*
 * Holds six captured values and an Int, and when called with a Composer runs one of three
 * composable paths chosen by the constructor. Id 0 hands everything to a CallsKt handler and
 * returns its result. Id 1 lays out a navigation bar item, and id 2 invokes a stored
 * ComposableLambdaImpl with five captured arguments. Ids 1 and 2 return Unit.
 */
package com.vellabex.app.ui.screens

import androidx.compose.material3.NavigationBarKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Composable lambdas with six captured values; the constructor used sets `$r8$classId`, which selects the target.
 */
class `CallsKt$$ExternalSyntheticLambda27` : Function2<Any?, Any?, Any?> {
    /**
     * Only 0, 1 and 2 are ever written, because each constructor fixes its own id.
     */
    val `$r8$classId`: Byte
    /**
     * Captured fields are typed Any? because what they hold depends on the id, so invoke must cast
     * each one back.
     */
    val `f$0`: Any?
    val `f$1`: Any?
    val `f$5`: Any?
    val `f$2`: Any?
    val `f$3`: Any?
    val `f$4`: Any?
    val `f$6`: Int

    /**
     * The third ComposableLambdaImpl is stored in f$5, not f$2. Branch 1 reads it from there as
     * the third layout argument.
     */
    constructor(composableLambdaImpl: ComposableLambdaImpl, composableLambdaImpl2: ComposableLambdaImpl, composableLambdaImpl3: ComposableLambdaImpl, function2: Function2<*, *, *>, function0: Function0<*>, function02: Function0<*>, i: Int) {
        this.`$r8$classId` = 1
        this.`f$0` = composableLambdaImpl
        this.`f$1` = composableLambdaImpl2
        this.`f$5` = composableLambdaImpl3
        this.`f$2` = function2
        this.`f$3` = function0
        this.`f$4` = function02
        this.`f$6` = i
    }

    /**
     * The nullable Boolean is stored in f$2. The other four values keep their Any? type and are
     * passed on uncast.
     */
    constructor(composableLambdaImpl: ComposableLambdaImpl, first: Any?, flag: Boolean?, second: Any?, third: Any?, fourth: Any?, i: Int) {
        this.`$r8$classId` = 2
        this.`f$0` = composableLambdaImpl
        this.`f$1` = first
        this.`f$2` = flag
        this.`f$3` = second
        this.`f$4` = third
        this.`f$5` = fourth
        this.`f$6` = i
    }

    constructor(list: List<*>, function1: Function1<*, *>, function2: Function2<*, *, *>, function0: Function0<*>, function02: Function0<*>, function03: Function0<*>, i: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = list
        this.`f$1` = function1
        this.`f$2` = function2
        this.`f$3` = function0
        this.`f$4` = function02
        this.`f$5` = function03
        this.`f$6` = i
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val list = `f$0` as List<*>
                val function1 = `f$1` as Function1<*, *>
                val function2 = `f$2` as Function2<*, *, *>
                val function0 = `f$3` as Function0<*>
                val function02 = `f$4` as Function0<*>
                val function03 = `f$5` as Function0<*>
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The second parameter is read only on this path; branches 1 and 2 ignore it.
                return CallsKt.`$r8$lambda$XujE8jEYxn3rQDPkL2_PZn89S70`(list, function1, function2, function0, function02, function03, `f$6`, composer, intValue)
            }
            1 -> {
                val composableLambdaImpl = `f$0` as ComposableLambdaImpl
                val composableLambdaImpl2 = `f$1` as ComposableLambdaImpl
                val composableLambdaImpl3 = `f$5` as ComposableLambdaImpl
                val function22 = `f$2` as Function2<*, *, *>
                val function04 = `f$3` as Function0<*>
                val function05 = `f$4` as Function0<*>
                val composer2 = p1 as Composer
                // Bit 0 is set on f$6 before the flag update, so with f$6 = 6 the layout receives
                // updateChangedFlags(7).
                NavigationBarKt.NavigationBarItemLayout(composableLambdaImpl, composableLambdaImpl2, composableLambdaImpl3, function22, function04, function05, composer2, Updater.updateChangedFlags(`f$6` or 1))
                return Unit
            }
            else -> {
                val composableLambdaImpl4 = `f$0` as ComposableLambdaImpl
                val flag = `f$2` as Boolean?
                val composer3 = p1 as Composer
                // Here f$6 goes through the flag update first and bit 0 is set on the result, so
                // f$6 = 6 gives updateChangedFlags(6) or 1.
                composableLambdaImpl4.invoke(`f$1`, flag, `f$3`, `f$4`, `f$5`, composer3, Updater.updateChangedFlags(`f$6`) or 1)
                return Unit
            }
        }
    }
}
