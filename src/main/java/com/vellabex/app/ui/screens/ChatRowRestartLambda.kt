/*
 * Calls a chat row restart function again with the captured row, its action and click callbacks
 * and the stored changed mask; tag 0 restarts the row, and any other tag restarts its content.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Restarts a chat row composable, chosen by [classId]. */
public class ChatRowRestartLambda(
  public final val row: ChatRowUi,
  public final val onAction: Function1<*, Unit>,
  public final val onClick: Function0<Unit>,
  public final val changed: Int,
  public val classId: Byte,
) : Function2<Composer, Int, Unit> {
  public override fun invoke(composer: Composer, flags: Int) {
            when (classId.toInt()) {
                0 -> restartChatRow(row, onAction, onClick, changed, composer, flags)
                else -> restartChatRowContent(row, onAction, onClick, changed, composer, flags)
            }
        }
}
