/*
 * Wraps five functions as a single Function2. Each one takes three captured values, two Int flags,
 * and the caller's Composer and Int. `$$dirty` and `$$dirty1` are typed Int and pass through
 * without casts, while the three Any? captures are cast per branch.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda24(
  val `$conversations`: Any?,
  val `$onOpenConversation`: Any?,
  val `$onDeleteRequest`: Any?,
  val `$$dirty`: Int,
  val `$$dirty1`: Int,
  val `$r8$classId`: Byte,
) : Function2<Composer?, Int, Any?> {
  /**
   * Id 0 routes to ChatsKt with a List, a SwipeAction and a Function2. Ids 1 and 2 expect two
   * Strings first, and id 3 expects a String and an ImageVector. Any other id reaches ThreadKt
   * with a MessageUi.
   */
  override fun invoke(p1: Composer?, p2: Int): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$Ibnt4dKleQqlQUF0_pN8ZAxFbyk`(`$conversations` as List<*>?, `$onOpenConversation` as SwipeAction?, `$onDeleteRequest` as Function2<*, *, *>?, `$$dirty`, `$$dirty1`, p1, p2)
    1 -> ChatInfoKt.`$r8$lambda$dXLRQacGVGsRma8WUOe9O1Jwd50`(`$conversations` as String?, `$onOpenConversation` as String?, `$onDeleteRequest` as Function3<*, *, *, *>?, `$$dirty`, `$$dirty1`, p1, p2)
    2 -> DocumentViewerKt.`$r8$lambda$_RtymwIghoI_m9qp7ODT7PVpRzU`(`$conversations` as String?, `$onOpenConversation` as String?, `$onDeleteRequest` as Modifier?, `$$dirty`, `$$dirty1`, p1, p2)
    3 -> SettingsKt.`$r8$lambda$NFhlRIDKOjgMm99LfxPMnDYIkiQ`(`$conversations` as String?, `$onOpenConversation` as ImageVector?, `$onDeleteRequest` as Function0<*>?, `$$dirty`, `$$dirty1`, p1, p2)
    else -> ThreadKt.`$r8$lambda$Mzc6x3dYOTV6QLZgDChB3pJnX0k`(`$conversations` as MessageUi?, `$onOpenConversation` as Function1<*, *>?, `$onDeleteRequest` as Modifier?, `$$dirty`, `$$dirty1`, p1, p2)
  }
}
