/*
 * Keeps one captured value and a class id. When invoked with no arguments, it casts the value to
 * the chosen method's parameter type, calls the method and returns its result.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.WindowInfo
import com.vellabex.app.data.PdfPages

// One class for several no-argument lambdas with one captured value; the class id picks the body.
public final class ChatsKtLambda39 : Function0<Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Any?

    public constructor(captured: Any?, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = captured
    }

    override fun invoke(): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$dBHdruz9EsM_L2lot_fi12cRI_s`(`f$0` as SwipeAction)
            // Id 1 calls into ThreadKt$ThreadScreen$35$7$1 rather than ThreadKt, with a
            // WindowInfo.
            1 -> return `ThreadKt$ThreadScreen$35$7$1`.`$r8$lambda$Z7DyOTNQAYtvDTFlVSyjhJ8znCk`(`f$0` as WindowInfo)
            2 -> return AppInfoKt.`$r8$lambda$j7f6uId_YeY_nXLK_1_UZx_ZEUc`(`f$0` as AppInfoTab)
            3 -> return DocumentViewerKt.`$r8$lambda$7Zxe0hvZZLx1WJM3CQeyeBWa_ms`(`f$0` as PdfPages)
            4 -> return GalleryVideoKt.`$r8$lambda$ZOyzaOL4NKYdIejAE9cvliFuCWs`(`f$0` as MutableFloatState)
            // The Float here is boxed in f$0, so a null or non-Float value makes the cast throw;
            // any id outside 0 to 5 gets the FocusManager branch.
            5 -> return ThreadKt.`$r8$lambda$CPXpSPSrvugAbhAg8w_zZqd77Bg`(`f$0` as Float)
            else -> return VideoComposerKt.`$r8$lambda$9jw5WPWiXtGSQL1irrchgzrV3A8`(`f$0` as FocusManager)
        }
    }
}
