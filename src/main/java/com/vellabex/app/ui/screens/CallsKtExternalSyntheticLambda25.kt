/*
 * Turns two captured callbacks or values and one MutableState into a two-parameter callback. The
 * constructor used decides which of three handlers runs. Fields hold different types for different
 * ids, so invoke casts them back according to the id.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Two-argument screen lambdas; the constructor used sets `$r8$classId`, which selects the target.
 */
class `CallsKt$$ExternalSyntheticLambda25` : Function2<Any?, Any?, Any?> {
    /**
     * Each constructor writes a fixed id, so only 0, 1 or 2 occur, and the else branch serves only
     * id 2.
     */
    val `$r8$classId`: Byte
    val `f$0`: MutableState<*>
    val `f$1`: Function<*>
    /**
     * Holds a MutableState for id 0, a CoroutineScope for id 1 and a Function0 for id 2.
     */
    val `f$2`: Any?

    constructor(function0: Function0<*>, mutableState: MutableState<*>, mutableState2: MutableState<*>) {
        this.`$r8$classId` = 0
        this.`f$0` = mutableState
        this.`f$1` = function0
        this.`f$2` = mutableState2
    }

    constructor(coroutineScope: CoroutineScope, function1: Function1<*, *>, mutableState: MutableState<*>) {
        this.`$r8$classId` = 1
        this.`f$2` = coroutineScope
        this.`f$1` = function1
        this.`f$0` = mutableState
    }

    constructor(function0: Function0<*>, function02: Function0<*>, mutableState: MutableState<*>) {
        this.`$r8$classId` = 2
        this.`f$1` = function0
        this.`f$2` = function02
        this.`f$0` = mutableState
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            0 -> CallsKt.`$r8$lambda$yIr5VsQHHn9_YnSkVIhlbzcJNs0`(`f$0`, `f$1` as Function0<*>, `f$2` as MutableState<*>, p1 as Composer, p2 as Int)
            // Unlike the other two handlers, this one receives a ByteArray and an Int rather than
            // a Composer.
            1 -> AvatarPickerKt.`$r8$lambda$J93MUy2nxuq0keDtP4azGoTyZoc`(`f$2` as CoroutineScope, `f$1` as Function1<*, *>, `f$0`, p1 as ByteArray, p2 as Int)
            else -> ThreadKt.`$r8$lambda$WqFc9ACwA7BOgUcW29Y_DgG8Ud8`(`f$1` as Function0<*>, `f$2` as Function0<*>, `f$0`, p1 as Composer, p2 as Int)
        }
    }
}
