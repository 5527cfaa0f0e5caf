package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.vellabex.core.session.ChatReturn

/**
 * Reports the thread's live scroll place to [placeChanged]: the first visible
 * item's key and offset (only once scrolled off item 0), or null while at
 * item 0. Places are only reported once the list has visible items, and
 * snapshotFlow drops values equal to the previous one.
 */
internal suspend fun LazyListState.collectPlaceChanges(
    newestKey: State<Any?>,
    placeChanged: State<(ChatReturn.Place?) -> Unit>,
) {
    snapshotFlow {
        val first = firstVisibleItemIndex
        val topMessage = layoutInfo.visibleItemsInfo
            .firstOrNull { item -> item.index == first }
        // At item 0 nothing is stored, so null reports the list resting at item 0.
        val place = if (topMessage != null && first != 0) {
            ChatReturn.Place(
                key = topMessage.key.toString(),
                offset = firstVisibleItemScrollOffset,
                tail = newestKey.value as String?,
            )
        } else {
            null
        }
        val populated = layoutInfo.visibleItemsInfo.isNotEmpty()
        // The pair is compared as a whole, so a change in populated alone emits again even when
        // place is unchanged.
        Pair(place, populated)
    }.collect(ThreadScreenPlaceCollector(placeChanged))
}
