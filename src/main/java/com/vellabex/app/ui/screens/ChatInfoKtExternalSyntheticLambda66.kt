/*
 * Adapts a captured action into a one-argument function for six different call sites across
 * several screens. The class id chooses both the target function and the type the argument is cast
 * to.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ChatInfoKtExternalSyntheticLambda66(action: Function0<*>, classId: Byte) : Function1<Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: Function0<*> = action

    override fun invoke(argument: Any?): Any? {
        val classId = `$r8$classId`
        val action = `f$0`
        // Ids 1 to 3 expect an Offset, id 4 a Boolean and id 0 a DisposableEffectScope, while any
        // other id expects a SemanticsPropertyReceiver; an argument of another type throws
        // ClassCastException.
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$B3wq2V2rE1tZ1s9sX9Q5QjNvzjc`(action, argument as DisposableEffectScope)
            1 -> `ChatsKt$SwipeActionsRow$2$8$1$1`.`$r8$lambda$c4qlNIkQ63bWt1s20K4NJK9ghbc`(action, argument as Offset)
            2 -> `GalleryVideoKt$tapOrDismiss$1`.`$r8$lambda$BTEvzQKU_zqg8WiuJpRdnKHz9AU`(action, argument as Offset)
            3 -> `ThreadKt$RetryBadge$2$1`.`$r8$lambda$GdL_bLHjoTTccFwXzZpuGCrebxQ`(action, argument as Offset)
            4 -> SharePickerKt.`$r8$lambda$0WUJy9q6M4vdzFUxROVfgANxvnc`(action, argument as Boolean)
            else -> VideoPlayerKt.`$r8$lambda$_8kPt7kZhlzCokRlfFpghYouqVM`(action, argument as SemanticsPropertyReceiver)
        }
    }
}
