/*
 * Runs a one-argument action against a value captured when the object is built, and chooses the
 * action by classId. Both captured and argument are untyped and are cast per branch, so each tag
 * fixes the pair of types it accepts; tag 0, for example, needs a MutableIntState and an IntSize.
 * A value of the wrong type fails with ClassCastException when invoke runs, not when the object is
 * built.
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

/** Single-argument callback over a captured value, chosen by [classId]. */
public class CapturedValueLambda(public final val captured: Any?, public val classId: Byte) : Function1<Any?,
        Unit> {
  public override fun invoke(argument: Any?) {
        // Any tag outside 0 to 6 takes the video message semantics branch.
        when (classId.toInt()) {
          0 -> storeChatRowWidth(captured as MutableIntState, argument as IntSize)
          1 -> applyPhotoZoom(captured as Zoom, argument as GraphicsLayerScope)
          2 -> selectAppInfoTab(captured as AppInfoCatalog, argument as AppInfoTab)
          3 -> keepCallScreenOn(captured as View, argument as DisposableEffectScope)
          4 -> showCallOverLockScreen(captured as Activity, argument as DisposableEffectScope)
          5 -> createCallVideoRenderer(captured as EglBase.Context, argument as Context)
          6 -> reactionChipSemantics(captured as ReactionChip, argument as SemanticsPropertyReceiver)
          else -> videoMessageSemantics(captured as VideoUi, argument as SemanticsPropertyReceiver)
        }
      }
}
