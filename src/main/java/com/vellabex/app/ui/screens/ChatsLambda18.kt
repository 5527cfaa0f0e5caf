/*
 * Binds a CoroutineScope and an Animatable into a zero-argument callback and returns the target's
 * result. Id 0 passes both to a ChatsKt function, and any other id passes them to the function in
 * `ThreadKt$MessageSwipe$2$1`.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda18(
  val `$scope`: CoroutineScope,
  val `$dx`: Animatable<*, *>,
  val `$r8$classId`: Byte,
) : Function0<Any?> {
  override fun invoke(): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$qUj3LhZGsv4JyhFsJxfCB3YDxDE`(`$scope`, `$dx`)
    else -> `ThreadKt$MessageSwipe$2$1`.`$r8$lambda$6NRRYm2FhkwpK2qNgD4SlTPzSrM`(`$scope`, `$dx`)
  }
}
