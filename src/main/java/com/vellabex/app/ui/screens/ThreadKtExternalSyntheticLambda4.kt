/*
 * Turns a set of captured values into a three-argument callback that receives an
 * AnimatedVisibilityScope, a Composer and an Int, and forwards everything to one of two targets.
 * Neither constructor takes an id: the Function0-and-state constructor sets id 0 and the document
 * constructor sets id 1. As a result, the else branch in invoke serves exactly the id 1 layout.
 * Fields f$1 through f$5 hold different types in the two layouts, so invoke casts them per case.
 * f$0 is a Function0 in both layouts and is passed straight through.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

// Shared animated-content lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda4` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$0`: Function0<*>
    @JvmField val `f$3`: Function<*>
    @JvmField val `f$4`: Function<*>
    @JvmField val `f$5`: Any?

    constructor(document: ViewerDocument, map: SnapshotStateMap<*, *>, function: Function0<*>,
            function1: Function1<*, *>, function2: Function1<*, *>, secondMap: SnapshotStateMap<*, *>) {
        // The document and first map land in f$1 and f$2, the two Function1 values in f$3 and f$4,
        // and the second map in f$5. Case 1 reads them back in that same order.
        `$r8$classId` = 1
        `f$1` = document
        `f$2` = map
        `f$0` = function
        `f$3` = function1
        `f$4` = function2
        `f$5` = secondMap
    }

    override fun invoke(arg: Any?, arg2: Any?, arg3: Any?): Any? {
        val classId = `$r8$classId`
        // Fields are copied into locals once, before the switch. What type each local really holds
        // is known only after the id has been checked.
        val captured5 = `f$5`
        val function = `f$4`
        val function1 = `f$3`
        val captured2 = `f$2`
        val captured1 = `f$1`
        when (classId.toInt()) {
            0 -> {
                val function2 = captured1 as Function0<*>
                val function3 = captured2 as Function0<*>
                val function4 = function1 as Function0<*>
                val function5 = function as Function0<*>
                val state = captured5 as MutableState<*>
                val scope = arg as AnimatedVisibilityScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                return `$r8$lambda$KwRPPx1P_zMFe6HKVI2qFhrhttM`(`f$0`, function2, function3, function4,
                        function5, state, scope, composer, intValue)
            }
            else -> {
                val document = captured1 as ViewerDocument
                val map = captured2 as SnapshotStateMap<*, *>
                val function2 = function1 as Function1<*, *>
                val function3 = function as Function1<*, *>
                val secondMap = captured5 as SnapshotStateMap<*, *>
                val scope = arg as AnimatedVisibilityScope
                val composer = arg2 as Composer
                val intValue = arg3 as Int
                return `$r8$lambda$Cp8_7kBU6k46WOH1E2V2znIzBWw`(document, map, `f$0`, function2,
                        function3, secondMap, scope, composer, intValue)
            }
        }
    }

    /**
     * Stores its arguments in field order, f$0 to f$5, which matches how case 0 casts them: four
     * Function0 values and then a MutableState.
     */
    constructor(function: Function0<*>, function1: Function0<*>, function2: Function0<*>,
            function3: Function0<*>, function4: Function0<*>, state: MutableState<*>) {
        `$r8$classId` = 0
        `f$0` = function
        `f$1` = function1
        `f$2` = function2
        `f$3` = function3
        `f$4` = function4
        `f$5` = state
    }
}
