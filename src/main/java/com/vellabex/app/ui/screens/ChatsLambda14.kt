/*
 * Turns five three-argument functions from ChatsKt, AvatarPickerKt, CallScreenKt and SettingsKt
 * into one Function3, with `$r8$classId` choosing the target. The three captures are stored as
 * Any? and are cast to the target's parameter types only inside invoke. A value of the wrong type
 * therefore passes construction but throws ClassCastException when the callback runs.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.vellabex.app.call.AudioRoutes

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda14(
  val `$it`: Any?,
  val `$chats`: Any?,
  val `$onPickChat`: Any?,
  val `$r8$classId`: Byte,
) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Fixes the id at 3 and stores its arguments out of order: `$chats` goes into `$onPickChat` and
   * `$q` into `$chats`. Branch 3 therefore receives (`$it`, the Function0, `$q`).
   */
  constructor(`$it`: List<*>?, `$chats`: Function0<*>?, `$q`: List<*>?) : this(`$it`, `$q`, `$chats`, 3)

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$f7938_y_NoIFxaGGKiXcLD02vDw`(`$it` as ChatRowUi?, `$chats` as Function1<*, *>?, `$onPickChat` as Function0<*>?, p1 as ColumnScope?, p2 as Composer?, p3 as Int?)
    1 -> AvatarPickerKt.`$r8$lambda$1aYOElkuC40vOrdINwafdFX5_3s`(`$it` as List<*>?, `$chats` as Function1<*, *>?, `$onPickChat` as MutableState<*>?, p1 as ColumnScope?, p2 as Composer?, p3 as Int?)
    2 -> CallScreenKt.`$r8$lambda$LnvyCIhHSS6RrSpy5BAiWRx_yBU`(`$it` as AudioRoutes?, `$chats` as Function1<*, *>?, `$onPickChat` as MutableState<*>?, p1 as ColumnScope?, p2 as Composer?, p3 as Int?)
    // Unlike the other branches, this one casts p1 to LazyItemScope rather than ColumnScope.
    3 -> ChatsKt.`$r8$lambda$mJdYgdtwbCCUCEiAuWxhbdpB5rs`(`$it` as List<*>?, `$onPickChat` as Function0<*>?, `$chats` as List<*>?, p1 as LazyItemScope?, p2 as Composer?, p3 as Int?)
    else -> SettingsKt.`$r8$lambda$0xq3hTHQ4BDYPMYq7SKA37vUDhE`(`$it` as BackgroundLinkShown?, `$chats` as Function1<*, *>?, `$onPickChat` as Function0<*>?, p1 as ColumnScope?, p2 as Composer?, p3 as Int?)
  }
}
