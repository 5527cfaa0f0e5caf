/*
 * Wraps one stored function so that six different one-argument handlers can be served by a single
 * class. Each id expects a different argument type: a DisposableEffectScope, an Offset, a Boolean
 * or a SemanticsPropertyReceiver. The stored function is passed first to the chosen handler.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda21(
    function: Function0<*>,
    classId: Byte,
) : Function1<Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: Function0<*> = function

    override fun invoke(argument: Any?): Any? {
        val classId = `$r8$classId`
        val function = `f$0`
        // The id and the argument's runtime type must agree. Ids 1 to 3 each need an Offset, 4 a
        // Boolean, 0 a DisposableEffectScope, and any other id a SemanticsPropertyReceiver.
        // Otherwise the cast throws before the handler runs.
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$B3wq2V2rE1tZ1s9sX9Q5QjNvzjc`(function, argument as DisposableEffectScope)
            1 -> `ChatsKt$SwipeActionsRow$2$8$1$1`.`$r8$lambda$c4qlNIkQ63bWt1s20K4NJK9ghbc`(function, argument as Offset)
            2 -> `GalleryVideoKt$tapOrDismiss$1`.`$r8$lambda$BTEvzQKU_zqg8WiuJpRdnKHz9AU`(function, argument as Offset)
            3 -> `ThreadKt$RetryBadge$2$1`.`$r8$lambda$GdL_bLHjoTTccFwXzZpuGCrebxQ`(function, argument as Offset)
            4 -> SharePickerKt.`$r8$lambda$0WUJy9q6M4vdzFUxROVfgANxvnc`(function, argument as Boolean)
            else -> VideoPlayerKt.`$r8$lambda$_8kPt7kZhlzCokRlfFpghYouqVM`(function, argument as SemanticsPropertyReceiver)
        }
    }
}
