/*
 * Pairs a stored string with a SemanticsPropertyReceiver and forwards both to one of nine handlers
 * across the thread, avatar, call, camera, composer and share screens, chosen by classId.
 */
package com.vellabex.app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ThreadKtExternalSyntheticLambda112(
    @JvmField val text: String,
    @JvmField val classId: Byte
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val id = classId
        val str = text
        // The cast comes before the branch, so every id requires a SemanticsPropertyReceiver; ids
        // 0 to 7 are matched, and all others, such as 8 or -1, go to VideoComposer$lambda$38.
        val receiver = obj as SemanticsPropertyReceiver
        return when (id.toInt()) {
            0 -> ThreadKt.`PollEmbed$lambda$44`(str, receiver)
            1 -> AvatarPickerKt.`AvatarPicker$lambda$4`(str, receiver)
            2 -> CallScreenKt.`CallScreen$lambda$26`(str, receiver)
            3 -> CameraScreenKt.`PhotoReviewContent$lambda$9`(str, receiver)
            4 -> CameraScreenKt.`PhotoReviewContent$lambda$5`(str, receiver)
            5 -> JumpToLatestButtonKt.`JumpToLatestButton$lambda$1`(str, receiver)
            6 -> PhotoComposerKt.`PhotoComposer$lambda$33$lambda$32`(str, receiver)
            7 -> SharePickerKt.`access$ShareTargetCard$lambda$9`(str, receiver)
            else -> VideoComposerKt.`VideoComposer$lambda$38`(str, receiver)
        }
    }
}
