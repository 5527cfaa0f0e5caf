/*
 * Stores four untyped arguments, two Int values and a classId, and when invoked with a Composer
 * and an Int casts the four arguments to the types one of five bodies expects and calls that body.
 * The three secondary constructors fix classId at 3, 4 and 0. ClassIds 1 and 2, for
 * callScreenLambdaBody and osmMapLambdaBody, come only from the primary constructor, whose caller
 * must pass arguments of the matching types. Any classId outside 0 to 3 reaches
 * editorControlsLambdaBody.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.vellabex.app.call.WaitingCall
import com.vellabex.app.data.MapTiles
import com.vellabex.app.ui.screens.MapCamera
import com.vellabex.app.ui.screens.callScreenLambdaBody
import com.vellabex.app.ui.screens.osmMapLambdaBody
import com.vellabex.app.ui.screens.threadLambdaBody
import com.vellabex.app.ui.screens.editor.EditorState
import com.vellabex.app.ui.screens.editor.editorControlsLambdaBody

// Composable lambda shared by several screens; the four captured arguments are kept in the order
// they were passed to the constructor and handed on in that order.
internal class ComponentsLambda8(
  private val first: Any?,
  private val second: Any?,
  private val third: Any?,
  private val fourth: Any?,
  private val changed: Int,
  private val defaults: Int,
  private val classId: Byte,
) : (Any?, Any?) -> Any? {

  /**
   * Taking changed first and four callbacks gives classId 3, and threadLambdaBody receives changed
   * ahead of them in the same order.
   */
  constructor(
    changed: Int,
    first: () -> Unit,
    second: () -> Unit,
    third: () -> Unit,
    fourth: () -> Unit,
    defaults: Int,
  ) : this(first, second, third, fourth, changed, defaults, 3)

  constructor(
    state: EditorState,
    text: String,
    onClick: () -> Unit,
    content: Function3<ColumnScope, Composer, Int, Unit>,
    changed: Int,
    defaults: Int,
  ) : this(state, text, onClick, content, changed, defaults, 4)

  constructor(
    title: String,
    icon: ImageVector,
    subtitle: String,
    content: Function3<RowScope, Composer, Int, Unit>,
    changed: Int,
    defaults: Int,
  ) : this(title, icon, subtitle, content, changed, defaults, 0)

  /**
   * Casts to function types check only the raw Function interface because generic types are
   * erased, so a lambda of the wrong shape fails only when the body calls it.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Any?, flags: Any?): Any {
    when (classId.toInt()) {
        // The values come in the order set by the constructor that fixes classId 0: title, icon,
        // subtitle, then the row content.
        0 -> return componentsLambdaBody8(
            first as String,
            second as ImageVector,
            third as String,
            fourth as Function3<RowScope, Composer, Int, Unit>,
            changed,
            defaults,
            composer as Composer,
            flags as Int
          )
        // first must be a WaitingCall and fourth a Modifier, or the cast throws here.
        1 -> return callScreenLambdaBody(
            first as WaitingCall,
            second as () -> Unit,
            third as () -> Unit,
            fourth as Modifier,
            changed,
            defaults,
            composer as Composer,
            flags as Int
          )
        // The argument order differs from classId 1: the Modifier is third and the callback
        // fourth.
        2 -> return osmMapLambdaBody(
            first as MapCamera,
            second as MapTiles,
            third as Modifier,
            fourth as () -> Unit,
            changed,
            defaults,
            composer as Composer,
            flags as Int
          )
        3 -> return threadLambdaBody(
            changed,
            first as () -> Unit,
            second as () -> Unit,
            third as () -> Unit,
            fourth as () -> Unit,
            defaults,
            composer as Composer,
            flags as Int
          )
        else -> return editorControlsLambdaBody(
            first as EditorState,
            second as String,
            third as () -> Unit,
            fourth as Function3<ColumnScope, Composer, Int, Unit>,
            changed,
            defaults,
            composer as Composer,
            flags as Int
          )
    }
  }
}
