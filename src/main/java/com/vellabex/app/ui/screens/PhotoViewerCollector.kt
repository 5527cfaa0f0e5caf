package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

// On each page change: reset zoom and report the id of the item now shown
internal class PhotoViewerCollector(private val zoomed: MutableState<Boolean>, private val latestItems: State<List<ViewerItem>>, private val report: State<(String) -> Unit>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Zoom resets on every page change, even when the index has no item.
        photoViewerSetZoomed(zoomed, false)
        // getOrNull skips the report when the list has shrunk below the page.
        photoViewerLatestItems(latestItems).getOrNull(value)?.let { entry -> photoViewerReport(report).invoke(entry.id) }
    }
}
