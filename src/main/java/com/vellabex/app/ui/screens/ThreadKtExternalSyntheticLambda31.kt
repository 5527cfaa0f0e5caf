/*
 * Turns a captured function and a Compose MutableState into a single one-argument callback. invoke
 * casts its argument to the type the selected case expects. It then passes that value, together
 * with both captured values, to one of four targets and returns that target's result. The class id
 * is fixed at construction and never changes.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState
import com.vellabex.core.protocol.DisappearingOption

// Shared one-argument lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda31` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Function1<*, *>
    @JvmField val `f$1`: MutableState<*>

    constructor(function: Function1<*, *>, state: MutableState<*>, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = function
        `f$1` = state
    }

    override fun invoke(arg: Any?): Any? {
        // Ids 0, 1 and 2 each pick their own target. Any other value, including a negative byte,
        // falls to the last branch, which expects a Boolean just as case 2 does. A null or wrongly
        // typed argument makes the cast throw before any target runs.
        when (`$r8$classId`.toInt()) {
            0 -> {
                val state = `f$1`
                val option = arg as DisappearingOption
                return `$r8$lambda$9lSP5ABu9i1YzA5Am5bqrtQht_A`(`f$0`, state, option)
            }
            1 -> {
                val floatValue = arg as Float
                return `$r8$lambda$_7uJ_kMhYd3UrswVwkv8Yf3dtX0`(`f$0`, `f$1`, floatValue)
            }
            2 -> {
                val booleanValue = arg as Boolean
                return `$r8$lambda$8vZ0C2KRgFoY5CfW61H8Wew5Bg0`(`f$0`, `f$1`, booleanValue)
            }
            else -> {
                val booleanValue = arg as Boolean
                return `$r8$lambda$pLjAM5exg_LeRJ8LDsjg9dBmBwg`(`f$0`, `f$1`, booleanValue)
            }
        }
    }
}
