package com.vellabex.app.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Drag-dismisses the keyboard on the thread list. Nested-scroll on the raw pointer drag, not the list's consumed delta:
 * any vertical drag reports the scroll and dismisses the keyboard while the IME is up.
 * Nothing is consumed.
 *
 * @property dismissKeyboard the IME dismiss
 * @property userScrolled holds the callback that records the reader's scroll
 * @property imeVisible whether the IME is up; the keyboard is dismissed only while it is
 */
class DragDismissConnection(private val dismissKeyboard: () -> Unit, private val userScrolled: State<() -> Unit>, private val imeVisible: State<Boolean>) : NestedScrollConnection {
  override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
    return super.onPostFling(consumed, available)
  }

  override suspend fun onPreFling(available: Velocity): Velocity {
    return super.onPreFling(available)
  }

  override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
    return Offset.Zero
  }

  override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
    // Only drags with vertical movement count: flings and purely horizontal drags leave the
    // keyboard untouched.
    if(source == NestedScrollSource.Drag && available.y != 0.0f) {
      // Reads the State on every drag so the latest callback runs, not one captured at
      // construction.
      userScrolled.value.invoke()
      if(imeVisible.value) {
        dismissKeyboard()
      }
    }
    // Consuming nothing leaves the whole delta to the list, so scrolling is never slowed.
    return Offset.Zero
  }
}
