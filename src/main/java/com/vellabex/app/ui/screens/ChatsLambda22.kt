/*
 * Binds an Animatable into a Function1 for ChatsKt and ThreadKt targets. The Animatable passes
 * through uncast, while p1 is cast to Density for id 0 and the else branch and to
 * GraphicsLayerScope for id 1.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda22(
  val `$quickVotes`: Animatable<*, *>,
  val `$r8$classId`: Byte,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$TAd2dX73TvhTvHdkFOvOfAUjTGE`(`$quickVotes`, p1 as Density?)
    1 -> ThreadKt.`$r8$lambda$kP2zxh_1QR3Z8mBXr1SXXDw1MM4`(`$quickVotes`, p1 as GraphicsLayerScope?)
    else -> ThreadKt.`$r8$lambda$GTUngPoRyFKzxiTIen13jQvL_0A`(`$quickVotes`, p1 as Density?)
  }
}
