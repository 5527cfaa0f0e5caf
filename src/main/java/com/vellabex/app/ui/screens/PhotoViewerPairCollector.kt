package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

// Passes the settled item to showVideo when it is a video, otherwise null
internal class PhotoViewerPairCollector(private val pager: PagerState, private val showVideo: State<(ViewerItem?) -> Unit>, private val latestItems: State<List<ViewerItem>>) : FlowCollector<Pair<String, String>?> {
    override suspend fun emit(p1: Pair<String, String>?) {
        // The emitted pair is ignored; the item is re-read at settledPage, and missing or
        // non-video items pass null.
        photoViewerShowVideo(showVideo).invoke(photoViewerLatestItems(latestItems).getOrNull(pager.settledPage)?.takeIf { entry -> entry.video })
    }
}
