/*
 * Tracks the item at the settled page and, when its id and key pair changes, lets
 * PhotoViewerPairCollector pass that item to showVideo if it is a video.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun photoViewerItemJob(
    pager: PagerState,
    latestItems: State<List<ViewerItem>>,
    showVideo: State<(ViewerItem?) -> Unit>
) {
    snapshotFlow {
        // A settled page past the list end yields null, and the collector then passes null on.
        photoViewerLatestItems(latestItems).getOrNull(pager.settledPage)?.let { entry -> Pair(entry.id, entry.key) }
    }.distinctUntilChanged()
        .collect(PhotoViewerPairCollector(pager, showVideo, latestItems))
}
