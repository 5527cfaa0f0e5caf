/*
 * Wraps one Compose State in a one-argument callback and routes each call by class id. Id 0 treats
 * the argument as a Float and calls a target in this package. Ids 1, 2 and every other value treat
 * it as an Offset and call static targets on three other classes, each receiving the same State.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

// Shared one-argument lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda34` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: State<*>

    constructor(state: State<*>, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = state
    }

    override fun invoke(arg: Any?): Any? {
        val classId = `$r8$classId`
        val state = `f$0`
        // An instance built with id 0 must be given a Float. Passing an Offset there, or a Float
        // to any other id, fails the cast.
        when (classId.toInt()) {
            0 -> return `$r8$lambda$2A7cA3Sfghmpm1dhboUvZn5uiXE`(state, arg as Float)
            1 -> return `DocumentViewerKt$DocumentPages$tapToggles$1$1`.`$r8$lambda$qVbmA7TzxDzoSXY0cHyW0j0symE`(state,
                    arg as Offset)
            2 -> return `PhotoViewerKt$ZoomableImage$5$1`.`$r8$lambda$E33o0KovOO2xZDxl_ZzNcdFIVY8`(state, arg as Offset)
            else -> return `ThreadKt$SelectableRow$2$2$1$1`.`$r8$lambda$R7LMy2fRujlgvLB_xUSHtlPORxA`(state,
                    arg as Offset)
        }
    }
}
