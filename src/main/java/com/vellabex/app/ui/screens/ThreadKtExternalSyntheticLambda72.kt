/*
 * Wraps a Float and one other captured value in a no-argument callback. Id 0 treats that value as
 * a LazyListState and every other id treats it as a Function1, and each passes the Float
 * alongside.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState

// Shared no-argument lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda72` : Function0<Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Float

    /**
     * The target is stored as Any? and its type is checked only when invoke casts it. A mismatch
     * with the id therefore fails at call time, not at construction.
     */
    constructor(classId: Byte, floatArg: Float, target: Any?) {
        `$r8$classId` = classId
        `f$0` = target
        `f$1` = floatArg
    }

    override fun invoke(): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> return `$r8$lambda$I2utea1HthlkFSV_MLacYRgcAEs`(`f$0` as LazyListState, `f$1`)
            else -> return `$r8$lambda$NCYvXJuIF8PMvg_EaCw09FsEwW4`(`f$0` as Function1<*, *>, `f$1`)
        }
    }
}
