/*
 * Wraps a captured function and a caller-chosen classId in a one-argument function. Depending on
 * classId, invoke either hands the function and its argument to keyboardActionLambdaBody or
 * permissionsIntroLambdaBody, returns the function's result as an Offset or Float, returns Unit
 * after running it, or turns its result into progress-bar semantics on the receiver.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo

// One-argument lambda around a captured function; classId picks what is done with it.
internal class ComponentsLambda9(
  private val block: () -> Any?,
  private val classId: Byte,
) : (Any?) -> Any? {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p: Any?): Any {
    when (classId.toInt()) {
        0 -> return keyboardActionLambdaBody(
          block as () -> Unit,
          p as KeyboardActionScope
        )
        // Cases 1 and 2 ignore p; the block must return an Offset.
        1 -> return block() as Offset
        2 -> return block() as Offset
        // Cases 3 and 4 run the block only for its effect and return Unit.
        3 -> return kotlin.Unit.also { block() }
        4 -> return kotlin.Unit.also { block() }
        5 -> return kotlin.Unit.also {
          val receiver = p as SemanticsPropertyReceiver
          // The block must return a Float, for example 0.4f, which becomes current 0.4 in the
          // range 0 to 1.
          val v = block() as Float
          // A NaN progress is reported as 0.
          receiver.progressBarRangeInfo = ProgressBarRangeInfo(
            current = (if (v.isNaN()) null else v) ?: 0f,
            range = 0f..1f
          )
        }
        // Any Number is accepted; an Int 3 becomes 3.0f.
        6 -> return (block() as Number).toFloat()
        else -> return permissionsIntroLambdaBody(
          block as () -> Unit,
          p as Boolean
        )
    }
  }
}
