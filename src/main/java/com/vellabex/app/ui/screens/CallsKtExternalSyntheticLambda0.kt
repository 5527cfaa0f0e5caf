/*
 * Packs several one-argument callbacks into one class. A constructor stores up to three captured
 * values plus a numeric tag. invoke() later casts those values and its single argument to the
 * types that tag expects, then hands them to one of six static functions. A constructor call and
 * the matching branch in invoke() must agree on tag, slot order and argument type, or invoke()
 * throws at a cast.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer

class `CallsKt$$ExternalSyntheticLambda0` : Function1<Any?, Any?> {
    // Selects which lambda body invoke() runs with the captured values.
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?

    constructor(function: Function1<*, *>?, state: MutableFloatState?, otherState: MutableFloatState?) {
        // Tag 2 routes invoke() to the CameraScreenKt branch. That branch reads f$1 as the
        // Function1 and f$0 and f$2 as the two MutableFloatState values, so the first parameter
        // lands in f$1, not f$0.
        this.`$r8$classId` = 2
        this.`f$1` = function
        this.`f$0` = state
        this.`f$2` = otherState
    }

    override fun invoke(argument: Any?): Any? {
        val classId = this.`$r8$classId`
        val captured2 = this.`f$2`
        val captured1 = this.`f$1`
        val captured0 = this.`f$0`
        // Any tag outside 0 to 4 falls to the last branch, which casts the argument to Float. This
        // includes 5 and every negative byte.
        return when (classId.toInt()) {
            0 -> CallsKt.`$r8$lambda$tvIE30OqSa13oTb3TWY42_C1qsg`(captured0 as List<*>, captured1 as Function1<*, *>, captured2 as Function2<*, *, *>, argument as LazyListScope)
            1 -> `VideoComposerKt$VideoComposer$8$4$2$1`.`$r8$lambda$q1Zzx2dqB6fO4uttu_HfElC5XhQ`(captured0 as FocusManager, captured1 as MutableState<*>, captured2 as MutableState<*>, argument as Offset)
            2 -> CameraScreenKt.`$r8$lambda$JNFQ11ABMxUR151G81o7sXlNMCo`(captured1 as Function1<*, *>, captured0 as MutableFloatState, captured2 as MutableFloatState, argument as Float)
            3 -> ChatsKt.`$r8$lambda$5UylXXrsrpbQLgGEFrYKbNZxj7k`(captured0 as Function0<*>, captured1 as ChatRowUi, captured2 as MutableState<*>, argument as ChatDeletion)
            4 -> VideoComposerKt.`$r8$lambda$rzJhjimP_vKX9KU5TfbbqK_wqCw`(captured0 as Lifecycle, captured1 as MutableState<*>, captured2 as ExoPlayer, argument as DisposableEffectScope)
            else -> VideoComposerKt.`$r8$lambda$_W_GHsPZHR_HRzg7hMr5W8WuWaM`(captured0 as ExoPlayer, captured1 as MutableFloatState, captured2 as MutableFloatState, argument as Float)
        }
    }

    /**
     * The caller picks the tag and must place each capture in the slot its branch casts. For
     * example, tag 4 needs a Lifecycle in capture0 and an ExoPlayer in capture2.
     */
    constructor(capture0: Any?, capture1: Any?, capture2: Any?, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$0` = capture0
        this.`f$1` = capture1
        this.`f$2` = capture2
    }
}
