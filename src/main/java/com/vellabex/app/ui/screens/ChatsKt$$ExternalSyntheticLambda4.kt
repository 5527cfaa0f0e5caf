/*
 * Holds only an id and, on each invoke, passes its single argument to one of thirty one-argument
 * targets across several screen files, returning that target's result. The argument's expected
 * class depends on the id. Many targets take a `SemanticsPropertyReceiver`, while others take a
 * File, Uri, String, Int, `ByteArray`, Pair, List, a sound or file choice, a tab or a texture
 * view. The caller must pass a value of the class its id expects, or the cast throws.
 */
package com.vellabex.app.ui.screens

import android.net.Uri

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import java.io.File

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda4`(classId: Byte) : Function1<Any?, Any?> {
    /**
     * The only state, and it is fixed at construction. Ids 0 to 28 each have their own case. Every
     * other id, including a negative Byte such as -1, reaches the `OsmMapKt` target.
     */
    @JvmField val `$r8$classId`: Byte = classId

    override fun invoke(p1: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            // Ids 0, 3, 4, 5, 7, 16 and 22 to 26 all take a `SemanticsPropertyReceiver`, as does
            // the final case.
            0 -> ChatsKt.`$r8$lambda$4sJO_5ssbrwJgDTj4Nvgb2gwGXs`(p1 as SemanticsPropertyReceiver?)
            1 -> CallVideoKt.`$r8$lambda$485uz_p2I3WAv1Wi5qCTgwMi1QE`(p1 as CallVideoTextureView?)
            // The Pair is cast without element types, so its contents are not checked here.
            2 -> AvatarPickerKt.`$r8$lambda$_A_EFVBduwLbFL6NvywN_47dZUU`(p1 as Pair<*, *>?)
            3 -> AvatarPickerKt.`$r8$lambda$f_8fWPL8XresJTz0kg08ocI7iUg`(p1 as SemanticsPropertyReceiver?)
            4 -> CallScreenKt.`$r8$lambda$rIFqGW_6CCBSgudpkwzakqi0bSI`(p1 as SemanticsPropertyReceiver?)
            5 -> CallVideoKt.`$r8$lambda$sBTV_5wm4OAKzbgCDC_nGhPHbK4`(p1 as SemanticsPropertyReceiver?)
            // Ids 6 to 15 span the camera and chat-info screens, with argument types that vary
            // case by case.
            6 -> CameraScreenKt.`$r8$lambda$wzcbvRsmY95QNZjTuVlBeQ1FzUw`(p1 as File?)
            7 -> CameraScreenKt.`$r8$lambda$bMT6LtFp_DMsc32h13rspEVgKEQ`(p1 as SemanticsPropertyReceiver?)
            8 -> ChatInfoKt.`$r8$lambda$jGSxKiSQW_uJctD5j5_zfeQivR0`(p1 as SharedFileUi?)
            9 -> ChatInfoKt.`$r8$lambda$WdsKMOyX9t6_cBffVJXLPw1suUo`(p1 as SoundChoice?)
            10 -> ChatInfoKt.`$r8$lambda$6rV9vvS5VuvNupTT2BxZtBBAqrg`(p1 as SoundChoice?)
            11 -> ChatInfoKt.`$r8$lambda$XA47_bJaqy9iE79nIMAAGTKBxTs`(p1 as ByteArray?)
            // This is the only case with a non-null Int cast, so a null argument makes it throw
            // instead of being passed on.
            12 -> ChatInfoKt.`$r8$lambda$bSBak2J6Znqwzp9EGL3AWQrIhhw`(p1 as Int)
            13 -> ChatInfoKt.`$r8$lambda$BNp99wwOUSw2fL2dlkzR0s8wsGA`(p1 as Uri?)
            // Ids 14 and 15 and ids 17 to 21 all take a nullable String and differ only in the
            // target called.
            14 -> ChatInfoKt.`$r8$lambda$n7_zAcPGDsFljCYZ1nmlk3p5dWE`(p1 as String?)
            15 -> ChatInfoKt.`$r8$lambda$6v45dXbxUICMp8cjEl98p9ipn5g`(p1 as String?)
            16 -> ChatsKt.`$r8$lambda$7sHDi70GAVcgxdvdvqAJgVqVl_s`(p1 as SemanticsPropertyReceiver?)
            17 -> ChatsKt.`$r8$lambda$5plObI2fdPpX8phW_QKMl3AHbK4`(p1 as String?)
            18 -> ChatsKt.`$r8$lambda$F7GJO5ZuH5YhjksaPfE3M1SeraI`(p1 as String?)
            19 -> ChatsKt.`$r8$lambda$WxW2FRhVLR_rskQm2B8Yrko0Viw`(p1 as String?)
            20 -> ChatsKt.`$r8$lambda$yLCZnD2s52DlVPgAYvDklGXCMrs`(p1 as String?)
            21 -> ChatsKt.`$r8$lambda$EiTZdw_cLNyGJgD_ryW4aqEIc1g`(p1 as String?)
            22 -> ContactSheetKt.`$r8$lambda$5b4rUqq82W8JzV_HwApytd0qz6Y`(p1 as SemanticsPropertyReceiver?)
            23 -> DayPillKt.`$r8$lambda$rg9fFp_P4XxHyn82CGkalN3uzyc`(p1 as SemanticsPropertyReceiver?)
            24 -> GalleryVideoKt.`$r8$lambda$LojSzDh8fZt2E0jF3yBUjL_yB8Y`(p1 as SemanticsPropertyReceiver?)
            25 -> GalleryVideoKt.`$r8$lambda$VZZ3JdkVYAYaBQP_YQ6Q7Yx5DxQ`(p1 as SemanticsPropertyReceiver?)
            26 -> JumpToLatestButtonKt.`$r8$lambda$0_6raJwyB_WQP2uQHP0YYZcJ54A`(p1 as SemanticsPropertyReceiver?)
            // The List is cast with no element type, so the target receives it unchecked.
            27 -> MapCamera.`$r8$lambda$6Wvny6YANT4KnX7MtU4s2K0xiBI`(p1 as List<*>?)
            28 -> OnboardingKt.`$r8$lambda$goYeyzpyhqDmCtXtjDL2OQAdz6Q`(p1 as AppInfoTab?)
            else -> OsmMapKt.`$r8$lambda$KjOY5cOEj_R1Yr_eC2D3lOxrrNk`(p1 as SemanticsPropertyReceiver?)
        }
    }
}
