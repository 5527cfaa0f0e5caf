/*
 * Passes one argument and one captured MutableState to one of twenty-five screen handlers, chosen
 * by a byte fixed when the instance is built. Each call casts the argument to the type its handler
 * takes and returns that handler's result unchanged. The class has no mutable fields.
 */
package com.vellabex.app.ui.screens

import androidx.camera.view.PreviewView
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.IntSize

/**
 * One-argument screen lambdas sharing a captured state; `$r8$classId` selects the target.
 */
class `CallsKt$$ExternalSyntheticLambda23`(val `f$0`: MutableState<*>, val `$r8$classId`: Byte) : Function1<Any?, Any?> {
    /**
     * The argument is cast without a check, so a null or a value of the wrong type for the chosen
     * id throws before any handler runs.
     */
    override fun invoke(p1: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            // Several ids share an argument type: Boolean is used by ids 0, 6, 7, 11, 15, 16, 21
            // and 23. Only the id decides which screen reacts.
            0 -> CallsKt.`$r8$lambda$JfhjJzHHSyWYN5LxnM_cCQmkyuU`(`f$0`, p1 as Boolean)
            1 -> `ThreadKt$MessageSwipe$2$1`.`$r8$lambda$A732ktF2tN8GdL1Q_2V1TnYhbYA`(`f$0`, p1 as Offset)
            2 -> AppInfoKt.`$r8$lambda$h_27FCt5aCsPdb0AC03dmMaffp4`(`f$0`, p1 as AppInfoTab)
            3 -> AppInfoKt.`$r8$lambda$KfWMwwO4erT_zZb6LAv9VOtGz0s`(`f$0`, p1 as String)
            4 -> CallVideoKt.`$r8$lambda$lgVSh6SAklFnAoevLA9T56Q3fls`(`f$0`, p1 as SemanticsPropertyReceiver)
            5 -> CameraScreenKt.`$r8$lambda$ILHvDc_gx6OSgZIQIFSAIHRnmbs`(`f$0`, p1 as PreviewView)
            6 -> CameraScreenKt.`$r8$lambda$G6vvsbHibFDLH8EOaAYGLVXh0vw`(`f$0`, p1 as Boolean)
            7 -> CameraScreenKt.`$r8$lambda$xSZGWqy69WaMxMoQvtn2yfRHrj0`(`f$0`, p1 as Boolean)
            8 -> ChatInfoKt.`$r8$lambda$_YRZNgz3GwMYi_tETV35jGuICU4`(`f$0`, p1 as String)
            9 -> ChatInfoKt.`$r8$lambda$_vmnly4l5mdDrG94IbKxwjJMrPs`(`f$0`, p1 as String)
            10 -> ChatInfoKt.`$r8$lambda$8wNgD57g3RDYfgZgfarpej4d9Gk`(`f$0`, p1 as AvatarAction)
            11 -> DocumentViewerKt.`$r8$lambda$AR515kXJiSGu2yM0Myeev4UCKFY`(`f$0`, p1 as Boolean)
            12 -> GalleryVideoKt.`$r8$lambda$0X8m8_lL26NmixucWgoMaXQRLRY`(`f$0`, p1 as Float)
            13 -> GalleryVideoKt.`$r8$lambda$8ifNqM0NFIm718kL_T2tH8ONCbA`(`f$0`, p1 as SemanticsPropertyReceiver)
            14 -> OsmMapKt.`$r8$lambda$4P6_46kOXrxe2omgr8f4KVWhI2U`(`f$0`, p1 as IntSize)
            15 -> PhotoViewerKt.`$r8$lambda$Rsx2hlWXUpcnndZNy9s5s1YDwzU`(`f$0`, p1 as Boolean)
            16 -> QrScannerKt.`$r8$lambda$tqLEUJPblcJdXUCmnsdpDH6BGs0`(`f$0`, p1 as Boolean)
            17 -> SettingsKt.`$r8$lambda$ZJJr_nPQlqKE8reLaJlXHjpwTzg`(`f$0`, p1 as AvatarAction)
            18 -> SettingsKt.`$r8$lambda$ORt2_c4296gAcAGqyV9_ySDPBCw`(`f$0`, p1 as String)
            19 -> SharePickerKt.`$r8$lambda$tmNsbXWU7qQBnbMg71FHE1MSGho`(`f$0`, p1 as SheetValue)
            20 -> SharePickerKt.`$r8$lambda$KW2G1bwgdwO7cEb1_BHdtefgnMo`(`f$0`, p1 as String)
            21 -> ThreadKt.`$r8$lambda$vR845WXF0jl9uZjKqX8vvtj2Y_Y`(`f$0`, p1 as Boolean)
            22 -> VideoComposerKt.`$r8$lambda$Es8UeucO6syL8E4N_AdWQGbrDEs`(`f$0`, p1 as SemanticsPropertyReceiver)
            // Any id that is not listed falls through to the FocusState handler below, including
            // 24 and negative bytes such as -1.
            23 -> VideoComposerKt.`$r8$lambda$zxuOWly_yipDblhzgsdY4cL9o4A`(`f$0`, p1 as Boolean)
            else -> VideoComposerKt.`$r8$lambda$SH_SPYzt1O8RXHLNhFmbBbYEiUY`(`f$0`, p1 as FocusState)
        }
    }
}
