package com.vellabex.app.ui.screens

/** Callback that handles a captured [SwipeAction], chosen by [classId]. */
public class SwipeActionCallbackLambda(public final val callback: Function0<Unit>, public final val action: SwipeAction,
        public val classId: Byte) : Function0<Unit> {
  /**
   * Id 0 runs the action directly. Any other value goes through confirmSwipeAction with the same
   * callback and action.
   */
  public override fun invoke() {
            when (classId.toInt()) {
                0 -> runSwipeAction(callback, action)
                else -> confirmSwipeAction(callback, action)
            }
        }
}
