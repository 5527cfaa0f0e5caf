/*
 * Turns seven zero-argument callbacks into one Function0 holding a single capture, `$this`, stored
 * as Any?. Each branch casts it to the type its target expects, from a SwipeAction for id 0 to a
 * FocusManager in the else branch. The else branch also catches ids above 5 and any negative id,
 * and the target's result is returned.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.WindowInfo
import com.vellabex.app.data.PdfPages

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda28(val `$this`: Any?, val `$r8$classId`: Byte) : Function0<Any?> {
  override fun invoke(): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$dBHdruz9EsM_L2lot_fi12cRI_s`(`$this` as SwipeAction?)
    1 -> `ThreadKt$ThreadScreen$35$7$1`.`$r8$lambda$Z7DyOTNQAYtvDTFlVSyjhJ8znCk`(`$this` as WindowInfo?)
    2 -> AppInfoKt.`$r8$lambda$j7f6uId_YeY_nXLK_1_UZx_ZEUc`(`$this` as AppInfoTab?)
    3 -> DocumentViewerKt.`$r8$lambda$7Zxe0hvZZLx1WJM3CQeyeBWa_ms`(`$this` as PdfPages?)
    4 -> GalleryVideoKt.`$r8$lambda$ZOyzaOL4NKYdIejAE9cvliFuCWs`(`$this` as MutableFloatState?)
    5 -> `ThreadKt$ThreadScreen$35$dragDismisses$1$1`.`$r8$lambda$55uwojO0C5EZ_N9up_rsgPIsZSg`(`$this` as LazyListState?)
    else -> VideoComposerKt.`$r8$lambda$9jw5WPWiXtGSQL1irrchgzrV3A8`(`$this` as FocusManager?)
  }
}
