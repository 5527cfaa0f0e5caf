package com.vellabex.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class ThreadScrollEffect(
    private val jumpsFirst: Boolean,
    private val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    // Optionally snaps to at most 8 items from the top, then animates to the first item.
    override suspend fun invoke(scope: CoroutineScope) {
        if (jumpsFirst) {
            // An empty list gives -1, raised to 0; 3 items give index 2, 20 give 8.
            listState.scrollToItem(
                index = minOf(
                    8,
                    listState.layoutInfo.totalItemsCount - 1,
                ).coerceAtLeast(0),
            )
        }
        // After the jump, the animation covers at most 8 items.
        listState.animateScrollToItem(index = 0)
    }
}
