/*
 * Carries only a class id. On invoke it casts the lone argument to the type the matching static
 * method takes and returns that method's result. Ids 0 to 28 each name one method, and every other
 * byte value, negatives included, falls to the SettingsKt method. Nothing is captured, so two
 * instances with the same id behave the same.
 */
package com.vellabex.app.ui.screens

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import java.io.File
import kotlin.Pair

// One class for several lambdas without captured values; the class id picks the body.
public final class ChatsKtLambda30 : Function1<Any?, Any?> {
    /**
     * Selects the target; the constructor accepts any byte and never checks the range.
     */
    @JvmField
    val `$r8$classId`: Byte

    public constructor(classId: Byte) {
        `$r8$classId` = classId
    }

    override fun invoke(arg: Any?): Any? {
        // The argument type differs by id. It is a String for ids 0, 8, 14 to 18 and the else
        // branch, and a SemanticsPropertyReceiver for ids 3, 4, 5, 7, 19 to 22 and 25. A caller
        // must pass what its id expects, or the cast throws.
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$WxW2FRhVLR_rskQm2B8Yrko0Viw`(arg as String)
            1 -> return CallVideoKt.`$r8$lambda$485uz_p2I3WAv1Wi5qCTgwMi1QE`(arg as CallVideoTextureView)
            2 -> return AvatarPickerKt.`$r8$lambda$_A_EFVBduwLbFL6NvywN_47dZUU`(arg as Pair<*, *>)
            3 -> return AvatarPickerKt.`$r8$lambda$f_8fWPL8XresJTz0kg08ocI7iUg`(arg as SemanticsPropertyReceiver)
            4 -> return CallScreenKt.`$r8$lambda$rIFqGW_6CCBSgudpkwzakqi0bSI`(arg as SemanticsPropertyReceiver)
            5 -> return CallVideoKt.`$r8$lambda$sBTV_5wm4OAKzbgCDC_nGhPHbK4`(arg as SemanticsPropertyReceiver)
            6 -> return CameraScreenKt.`$r8$lambda$wzcbvRsmY95QNZjTuVlBeQ1FzUw`(arg as File)
            7 -> return CameraScreenKt.`$r8$lambda$bMT6LtFp_DMsc32h13rspEVgKEQ`(arg as SemanticsPropertyReceiver)
            8 -> return ChatInfoKt.`$r8$lambda$6v45dXbxUICMp8cjEl98p9ipn5g`(arg as String)
            9 -> return ChatInfoKt.`$r8$lambda$WdsKMOyX9t6_cBffVJXLPw1suUo`(arg as SoundChoice)
            10 -> return ChatInfoKt.`$r8$lambda$6rV9vvS5VuvNupTT2BxZtBBAqrg`(arg as SoundChoice)
            11 -> return ChatInfoKt.`$r8$lambda$aF5pmy8aVPkFJsUzZuj7wW9fOl0`(arg as ByteArray)
            // The Int, Boolean and Float arguments at ids 12, 26, 27 and 28 arrive boxed and are
            // unboxed by the cast, so a null argument throws instead of reaching the target.
            12 -> return ChatInfoKt.`$r8$lambda$bSBak2J6Znqwzp9EGL3AWQrIhhw`(arg as Int)
            13 -> return ChatInfoKt.`$r8$lambda$BNp99wwOUSw2fL2dlkzR0s8wsGA`(arg as Uri)
            14 -> return ChatInfoKt.`$r8$lambda$n7_zAcPGDsFljCYZ1nmlk3p5dWE`(arg as String)
            15 -> return ChatsKt.`$r8$lambda$yLCZnD2s52DlVPgAYvDklGXCMrs`(arg as String)
            16 -> return ChatsKt.`$r8$lambda$EiTZdw_cLNyGJgD_ryW4aqEIc1g`(arg as String)
            17 -> return ChatsKt.`$r8$lambda$5plObI2fdPpX8phW_QKMl3AHbK4`(arg as String)
            18 -> return ChatsKt.`$r8$lambda$F7GJO5ZuH5YhjksaPfE3M1SeraI`(arg as String)
            19 -> return ContactSheetKt.`$r8$lambda$5b4rUqq82W8JzV_HwApytd0qz6Y`(arg as SemanticsPropertyReceiver)
            20 -> return GalleryVideoKt.`$r8$lambda$LojSzDh8fZt2E0jF3yBUjL_yB8Y`(arg as SemanticsPropertyReceiver)
            21 -> return GalleryVideoKt.`$r8$lambda$VZZ3JdkVYAYaBQP_YQ6Q7Yx5DxQ`(arg as SemanticsPropertyReceiver)
            22 -> return JumpToLatestButtonKt.`$r8$lambda$0_6raJwyB_WQP2uQHP0YYZcJ54A`(arg as SemanticsPropertyReceiver)
            // Id 23 is the only target outside a class ending in Kt, and its List argument is
            // checked only as a List, not element by element.
            23 -> return MapCamera.`$r8$lambda$6Wvny6YANT4KnX7MtU4s2K0xiBI`(arg as List<*>)
            24 -> return OnboardingKt.`$r8$lambda$goYeyzpyhqDmCtXtjDL2OQAdz6Q`(arg as AppInfoTab)
            25 -> return OsmMapKt.`$r8$lambda$KjOY5cOEj_R1Yr_eC2D3lOxrrNk`(arg as SemanticsPropertyReceiver)
            26 -> return PhotoComposerKt.`$r8$lambda$SWfeUqm4bOKovJ9rD02sxcJ65cA`(arg as Boolean)
            27 -> return PhotoViewerKt.`$r8$lambda$EoATbmSmafEpH__Ojf_wXpqLgPM`(arg as Boolean)
            28 -> return PhotoViewerKt.`$r8$lambda$sYKWz6Gj_hD0NBC2Wa58qU_t5rQ`(arg as Float)
            else -> return SettingsKt.`$r8$lambda$uwCmjgjOHKlfCJnc0K8XrZNXpbo`(arg as String)
        }
    }
}
