/*
 * Wraps two ChatsKt functions as one Function2 that takes a Composer and an Int, capturing a
 * ChatRowUi, two callbacks and an Int that are all fixed at construction.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda13(
  val `$onClick`: ChatRowUi,
  val `$onNewStoryChange`: Function1<*, *>,
  val `$cameraPermission`: Function0<*>,
  val `$$dirty`: Int,
  val `$r8$classId`: Byte,
) : Function2<Composer?, Int, Any?> {
  /**
   * Id 0 selects the first target and any other id the second. Both receive the four captures in
   * field order, followed by p1 and p2.
   */
  override fun invoke(p1: Composer?, p2: Int): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$99DS2HjTugGYJVE6gAnyacCdPVI`(`$onClick`, `$onNewStoryChange`, `$cameraPermission`, `$$dirty`, p1, p2)
    else -> ChatsKt.`$r8$lambda$tQnaAw5Zc7KXZqma9HA_DwldJts`(`$onClick`, `$onNewStoryChange`, `$cameraPermission`, `$$dirty`, p1, p2)
  }
}
