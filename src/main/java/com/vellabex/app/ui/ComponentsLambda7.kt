/*
 * Packs an icon, label, click callback, enabled flag and two Int values into a two-argument
 * function that, when invoked with a Composer and an Int, hands them all to componentsLambdaBody7
 * or editorControlsLambdaBody. Which of the two public constructors was used sets the private
 * classId that makes the choice.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import com.vellabex.app.ui.screens.editor.editorControlsLambdaBody

// Composable lambda that forwards its captured arguments to one of two bodies, chosen by classId.
internal class ComponentsLambda7 private constructor(
  private val classId: Byte,
  private val icon: ImageVector,
  private val label: String,
  private val onClick: () -> Unit,
  private val enabled: Boolean,
  private val changed: Int,
  private val defaults: Int,
) : (Any?, Any?) -> Any? {

  /**
   * Parameter order with onClick before enabled gives classId 0, which routes to
   * componentsLambdaBody7.
   */
  constructor(icon: ImageVector, label: String, onClick: () -> Unit, enabled: Boolean, changed: Int, defaults: Int) :
    this(0, icon, label, onClick, enabled, changed, defaults)

  /**
   * Same values with enabled before onClick give classId 1, which routes to
   * editorControlsLambdaBody.
   */
  constructor(icon: ImageVector, label: String, enabled: Boolean, onClick: () -> Unit, changed: Int, defaults: Int) :
    this(1, icon, label, onClick, enabled, changed, defaults)

  /**
   * Both arguments are cast without checks, so a caller passing anything but a Composer and an Int
   * fails at the cast.
   */
  override fun invoke(composer: Any?, flags: Any?): Any {
    when (classId.toInt()) {
        0 -> return componentsLambdaBody7(
            icon,
            label,
            onClick,
            enabled,
            changed,
            defaults,
            composer as Composer,
            flags as Int
          )
        else -> return editorControlsLambdaBody(
            icon,
            label,
            onClick,
            enabled,
            changed,
            defaults,
            composer as Composer,
            flags as Int
          )
    }
  }
}
