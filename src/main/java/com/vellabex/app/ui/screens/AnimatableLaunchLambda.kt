package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import kotlinx.coroutines.CoroutineScope

/** Callback that animates a captured [Animatable] in [scope], chosen by [classId]. */
public class AnimatableLaunchLambda(public final val scope: CoroutineScope, public final val animatable: Animatable<*, *>,
        public val classId: Byte) : Function0<Unit> {
  /**
   * Id 0 resets the chat row swipe and every other value resets the message swipe, both in the
   * captured scope.
   */
  public override fun invoke() {
            when (classId.toInt()) {
                0 -> resetChatRowSwipe(scope, animatable)
                else -> resetMessageSwipe(scope, animatable)
            }
        }
}
