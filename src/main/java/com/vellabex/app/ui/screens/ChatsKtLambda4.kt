/*
 * Implements a three-argument function that takes a LazyItemScope or ColumnScope receiver, then a
 * Composer and flags. It casts the three captured slots and those arguments, then calls the static
 * method picked by class id. The two constructors fill the same slots in different orders, and
 * each branch reads the slots in the order the matching constructor wrote them.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.vellabex.app.call.AudioRoutes

// One class for several scoped composable lambdas; the class id picks the body.
public final class ChatsKtLambda4 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Function<*>

    /**
     * Holds a Function0, MutableState, List or Function1, depending on which constructor and id
     * were used.
     */
    @JvmField
    val `f$2`: Any?

    public constructor(first: Any?, function: Function<*>, third: Any?, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = function
        `f$2` = third
    }

    /**
     * Stores the Function1 in f$2 and the Function0 in f$1; ids 3 and 5 cast f$2 to Function1 and
     * f$1 to Function0 to match this layout.
     */
    public constructor(first: Any?, function: Function1<*, *>, function0: Function0<*>, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$2` = function
        `f$1` = function0
    }

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$N9iJ5ev1mlzKb_ayC24h5iONyjs`(`f$0` as String, `f$1` as Function0<*>, `f$2` as Function0<*>, scope as LazyItemScope, composer as Composer, flags as Int)
            1 -> return AvatarPickerKt.`$r8$lambda$1aYOElkuC40vOrdINwafdFX5_3s`(`f$0` as List<*>, `f$1` as Function1<*, *>, `f$2` as MutableState<*>, scope as ColumnScope, composer as Composer, flags as Int)
            2 -> return CallScreenKt.`$r8$lambda$LnvyCIhHSS6RrSpy5BAiWRx_yBU`(`f$0` as AudioRoutes, `f$1` as Function1<*, *>, `f$2` as MutableState<*>, scope as ColumnScope, composer as Composer, flags as Int)
            3 -> return ChatsKt.`$r8$lambda$f7938_y_NoIFxaGGKiXcLD02vDw`(`f$0` as ChatRowUi, `f$2` as Function1<*, *>, `f$1` as Function0<*>, scope as ColumnScope, composer as Composer, flags as Int)
            4 -> return ChatsKt.`$r8$lambda$mJdYgdtwbCCUCEiAuWxhbdpB5rs`(`f$0` as List<*>, `f$1` as Function0<*>, `f$2` as List<*>, scope as LazyItemScope, composer as Composer, flags as Int)
            else -> return SettingsKt.`$r8$lambda$gZOfSSPaXPHtNWCPTmjBXcTwqb8`(`f$0` as BackgroundLinkShown, `f$2` as Function1<*, *>, `f$1` as Function0<*>, scope as ColumnScope, composer as Composer, flags as Int)
        }
    }
}
