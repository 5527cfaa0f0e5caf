/*
 * Turns horizontal drags into movement of the shared offset and, on release, settles the row at a
 * rest position or runs a swipe action. Each drag delta is snapped onto the offset inside a clamp.
 * The release handler then reads the final offset in a launched coroutine and picks one outcome,
 * checking the rightward leading cases before the leftward trailing ones.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Gesture handler for horizontal drags inside [SwipeActionsRow]. */
internal class SwipeActionsRowDragHandler(
  private val close: () -> Unit,
  private val offset: Animatable<Float, AnimationVector1D>,
  private val coroutineScope: CoroutineScope,
  private val leading: SwipeAction?,
  private val buttonPx: Float,
  private val actions: List<SwipeAction>,
  private val openPx: Float,
  private val widthPx: MutableIntState,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    detectHorizontalDragGestures(
      onDragEnd = {
        val shown = -offset.value
        val pulled = offset.value
        coroutineScope.launch {
          // Full-swipe actions stay off until widthPx has been measured above zero.
          if (leading != null && widthPx.intValue > 0 && pulled > widthPx.intValue * 0.6f) {
            // Pulled past 60% of the width to the right: run the leading action.
            leading.run.invoke()
            offset.animateTo(0f)
          } else if (leading != null && pulled > 0f) {
            // A partial right pull snaps to the button or back: with buttonPx 80, pulled 50 rests
            // at 80 and pulled 30 rests at 0.
            offset.animateTo(if (pulled > buttonPx / 2f) buttonPx else 0f)
          } else if (widthPx.intValue > 0 && shown > widthPx.intValue * 0.6f) {
            // Swiped past 60% of the width to the left: run the first action.
            offset.animateTo(-widthPx.intValue.toFloat())
            actions.first().run.invoke()
            // The offset snaps instead of animating, so the row is closed again at once after the
            // action runs.
            offset.snapTo(0f)
          } else if (shown > openPx / 2f) {
            offset.animateTo(-openPx)
          } else {
            offset.animateTo(0f)
          }
        }
      },
      onDragCancel = close,
      onHorizontalDrag = { change, drag ->
        change.consume()
        val max = if (leading != null) widthPx.intValue.toFloat() else 0f
        coroutineScope.launch {
          // Example clamp: width 300 with no leading action allows -300 to 0.
          offset.snapTo((offset.value + drag).coerceIn(-widthPx.intValue.toFloat(), max))
        }
      },
    )
  }
}
