/*
 * Packs eight one-argument callbacks from several screens into one Function1 that holds a single
 * capture, `$label`, typed Any?. On invoke, `$r8$classId` picks a branch that casts both `$label`
 * and p1 to that branch's types and returns the target's result. A wrong type throws
 * ClassCastException at that point, not at construction.
 */
package com.vellabex.app.ui.screens

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.IntSize
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.session.ReactionChip
import org.webrtc.EglBase

/** Shared lambda holder: `$r8$classId` selects which lambda body runs. */
class ChatsLambda19(val `$label`: Any?, val `$r8$classId`: Byte) : Function1<Any?, Any?> {
  /**
   * Ids 0 to 6 are explicit, and id 7 along with every other value falls to the else branch. For
   * instance, id 5 casts `$label` to EglBase.Context and p1 to the Android Context.
   */
  override fun invoke(p1: Any?): Any? = when (`$r8$classId`.toInt()) {
    0 -> ChatsKt.`$r8$lambda$7H5pzNj5_d3lipcqkr4yfpYBI6s`(`$label` as MutableIntState?, p1 as IntSize?)
    1 -> PhotoViewerKt.`$r8$lambda$_uBsSe1hT2_OvudqZqZdBIYG6JE`(`$label` as Zoom?, p1 as GraphicsLayerScope?)
    2 -> AppInfoKt.`$r8$lambda$jOtk2eDvGeVy0xWQpUvnu6YPkWg`(`$label` as AppInfoCatalog?, p1 as AppInfoTab?)
    3 -> CallScreenKt.`$r8$lambda$SGzxCgPRyZJcnoXqzm3UqdGgWkM`(`$label` as View?, p1 as DisposableEffectScope?)
    4 -> CallScreenKt.`$r8$lambda$4dQ4YGkMS6sCri_ALpVXRPW_op4`(`$label` as Activity?, p1 as DisposableEffectScope?)
    5 -> CallVideoKt.`$r8$lambda$AkeBU60eNI1QwYwKLEcOtuX1lho`(`$label` as EglBase.Context?, p1 as Context?)
    6 -> ThreadKt.`$r8$lambda$iN5tnqkOmqJWu68Q1Wy_kUgNiUQ`(`$label` as ReactionChip?, p1 as SemanticsPropertyReceiver?)
    else -> ThreadKt.`$r8$lambda$U2rFd0ogj6AiPzqjaKoA2iA2M58`(`$label` as VideoUi?, p1 as SemanticsPropertyReceiver?)
  }
}
