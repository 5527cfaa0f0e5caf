/*
 * Follows the pager's current page so that each change resets zoom and reports the id of the item
 * now shown, through PhotoViewerCollector.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

internal suspend fun photoViewerPagerSync(
    pager: PagerState,
    zoomed: MutableState<Boolean>,
    latestItems: State<List<ViewerItem>>,
    report: State<(String) -> Unit>
) {
    // snapshotFlow emits the starting page and then only changed values, and it keeps collecting
    // until the coroutine is cancelled.
    snapshotFlow { pager.currentPage }.collect(PhotoViewerCollector(zoomed, latestItems, report))
}
