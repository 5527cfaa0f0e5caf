package com.vellabex.app.ui.screens

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda20(val `$onChipSwipe`: Function0<*>, val `$action`: SwipeAction, val `$r8$classId`: Byte) : Function0<Any?> {
  /**
   * Both branches get the same callback and action. Only the id decides which ChatsKt function
   * runs.
   */
  override fun invoke(): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$O8ANhIGjp8DmPUY_rIMxgrxdGXE`(`$onChipSwipe`, `$action`)
    else -> ChatsKt.`$r8$lambda$Gxr0BydRZfQJnzNj51BclLJwtXk`(`$onChipSwipe`, `$action`)
  }
}
