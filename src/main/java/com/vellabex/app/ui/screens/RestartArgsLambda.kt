/*
 * Packs up to four captured values, a changed mask and a byte tag into one Compose restart
 * callback. invoke switches on classId, casts the four untyped slots to the types that branch
 * needs and calls the matching composable. The secondary constructors set the tag and reorder
 * their arguments into slots, so callers must follow each constructor's parameter order, not the
 * slot order.
 */
package com.vellabex.app.ui.screens

import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.internal.BasicTooltipBox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.LifecycleOwner
import com.vellabex.app.call.CallState
import com.vellabex.app.call.CallVideo
import com.vellabex.app.lock.AppLockState
import com.vellabex.app.ui.screens.editor.EditorMode
import com.vellabex.app.ui.screens.editor.EditorState
import com.vellabex.app.ui.screens.editor.restartEditorModeButton
import androidx.lifecycle.compose.LifecycleStartEffect
import org.webrtc.EglBase

/** Restarts a composable with four captured arguments, chosen by [classId]. */
public class RestartArgsLambda : Function2<Composer, Int, Unit> {
  /**
   * Tags 0 to 9 each have their own branch; every other value, negative ones included, runs
   * restartEditorModeButton.
   */
  public val classId: Byte

  /**
   * What each slot holds depends on classId, and a value of the wrong type fails with
   * ClassCastException only when invoke casts it.
   */
  public val first: Any?

  public val second: Any?

  public val third: Any?

  public val fourth: Any?

  public val changed: Int

  public constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, changed: Int, classId: Byte) : super() {
    this.classId = classId
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
    this.changed = changed
  }

  /**
   * Keeps the argument order and sets classId 2, the tooltip branch.
   */
  public constructor(provider: PopupPositionProvider, tooltip: ComposableLambdaImpl, state: TooltipStateImpl, text: ComposableLambdaImpl, changed: Int) : this(provider, tooltip, state, text, changed, 2)

  /**
   * Swaps the last two values, so content goes to third and eglBase to fourth, where branch 7
   * casts them.
   */
  public constructor(state: CallState, video: CallVideo, eglBase: EglBase.Context, content: Function2<Composer, Int, Unit>, changed: Int) : this(state, video, content, eglBase, changed, 7)

  /**
   * Moves callback to second and text to third. For example, with tag 8 the arguments (a, t, icon,
   * cb) are stored as first=a, second=cb, third=t, fourth=icon.
   */
  public constructor(first: Any?, text: String, fourth: Any?, callback: Function0<Unit>, changed: Int, classId: Byte) : this(first, callback, text, fourth, changed, classId)

  /**
   * Stores modifier first and onDismissRequest second, which reverses its parameters to match the
   * casts in branch 1.
   */
  public constructor(onDismissRequest: Function0<Unit>, modifier: Modifier, properties: DialogProperties, content: ComposableLambdaImpl, changed: Int) : this(modifier, onDismissRequest, properties, content, changed, 1)

  public override fun invoke(composer: Composer, flags: Int): Unit {
            when (this.classId.toInt()) {
                0 -> restartSwipeableChatRow(this.first as ChatRowUi, this.second as Function0<Unit>, this.third as Function2<Composer, Int, Unit>, this.fourth as Function1<Boolean, Unit>, this.changed, composer, flags)
                // These library branches get only the stored changed mask, with bit 0 set and then
                // passed through updateChangedFlags; the incoming flags are not used.
                1 -> BasicAlertDialog(this.second as Function0<Unit>, this.first as Modifier, this.third as DialogProperties, this.fourth as ComposableLambdaImpl, composer, updateChangedFlags(this.changed or 1))
                2 -> BasicTooltipBox(this.first as PopupPositionProvider, this.second as ComposableLambdaImpl, this.third as TooltipStateImpl, this.fourth as ComposableLambdaImpl, composer, updateChangedFlags(this.changed or 1))
                // Calls the stored composable lambda itself and passes the other three slots as
                // its arguments.
                3 -> {
                  (this.first as ComposableLambdaImpl).invoke(this.second, this.third, this.fourth, composer, updateChangedFlags(this.changed) or 1)
                }
                4 -> {
                  LifecycleStartEffect(this.first as Boolean?, this.second, this.third as LifecycleOwner, this.fourth as Function1<Any?, Any?>, composer, updateChangedFlags(this.changed or 1))
                }
                5 -> restartAppLockContent(this.first as AppLockState, this.third as String, this.fourth as String, this.second as Function0<Unit>, this.changed, composer, flags)
                6 -> restartCallVideoView(this.first as CallState, this.second as CallVideo, this.third as EglBase.Context, this.fourth as Modifier, this.changed, composer, flags)
                7 -> restartCallVideoLayout(this.first as CallState, this.second as CallVideo, this.fourth as EglBase.Context, this.third as Function2<Composer, Int, Unit>, this.changed, composer, flags)
                8 -> restartContactSheetAction(this.first as String, this.third as String, this.fourth as ImageVector, this.second as Function0<Unit>, this.changed, composer, flags)
                9 -> restartFileMessage(this.first as String, this.second as FileUi, this.third as Function2<Composer, Int, Unit>, this.fourth as Function1<String, Unit>, this.changed, composer, flags)
                else -> restartEditorModeButton(this.first as EditorState, this.second as ImageVector, this.third as String, this.fourth as EditorMode, this.changed, composer, flags)
            }
        }
}
