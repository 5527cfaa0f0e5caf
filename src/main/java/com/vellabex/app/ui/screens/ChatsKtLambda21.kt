/*
 * Keeps one Animatable and a class id; each invoke casts its one argument and passes it with the
 * Animatable to a static method in ChatsKt or ThreadKt, returning that method's result unchanged.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density

// One class for several lambdas that capture an Animatable; the class id picks the body.
public final class ChatsKtLambda21 : Function1<Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Animatable<*, *>

    public constructor(animatable: Animatable<*, *>, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = animatable
    }

    override fun invoke(arg: Any?): Any? {
        // Only ids 0 and 1 are matched; any other byte value, negatives included, takes the else
        // branch, so an id of 5 calls the same method as an id of 2.
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$TAd2dX73TvhTvHdkFOvOfAUjTGE`(`f$0`, arg as Density)
            1 -> return ThreadKt.`$r8$lambda$kP2zxh_1QR3Z8mBXr1SXXDw1MM4`(`f$0`, arg as GraphicsLayerScope)
            else -> return ThreadKt.`$r8$lambda$GTUngPoRyFKzxiTIen13jQvL_0A`(`f$0`, arg as Density)
        }
    }
}
