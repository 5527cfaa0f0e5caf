package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.vellabex.core.session.JumpToLatest
import kotlinx.coroutines.delay

/**
 * Scrolls a quote chip's target into view. While an [outgoingVideo] row is in the list, the target sits one index
 * further down, so [index] shifts to match; the scroll offset is minus one third of the viewport height.
 * Landing in the [JumpToLatest.Zone.END] zone clears [jumpedToQuote]. After 1.2 s the [highlighted] mark is cleared
 * if it still points at [target].
 *
 * @param listState the thread list
 * @param index the target message's thread index
 * @param outgoingVideo the outgoing video row, if any
 * @param target the quoted message's id to retire the highlight on
 * @param jumpZone read for the reached-newest test that clears [jumpedToQuote]
 * @param jumpedToQuote set to false once the jump lands in the end zone
 * @param highlighted the quoted-row highlight mark; cleared once the linger runs out
 */
internal suspend fun scrollToQuote(listState: LazyListState, index: Int, outgoingVideo: OutgoingVideoUi?, target: String, jumpZone: State<JumpToLatest.Zone>, jumpedToQuote: MutableState<Boolean>, highlighted: MutableState<String?>) {
  // animateScrollToItem suspends until the scroll ends. With a 900 px viewport the offset is -300,
  // placing the target a third down.
  listState.animateScrollToItem(index + (if (outgoingVideo != null) 1 else 0), -listState.layoutInfo.viewportSize.height / 3)
  // The zone is read after the scroll has landed.
  if (jumpZone.value == JumpToLatest.Zone.END) {
    jumpedToQuote.value = false
  }
  delay(1200L)
  // Clears only its own mark, so a newer quote's highlight set during the delay survives.
  if (highlighted.value == target) {
    highlighted.value = null
  }
}
