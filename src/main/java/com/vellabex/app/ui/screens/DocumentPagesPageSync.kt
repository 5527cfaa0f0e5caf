/*
 * Reports each distinct pager page to the callback held in state, reading the callback afresh each
 * time and suspending until cancelled.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

internal suspend fun syncPageState(pager: PagerState, pageDelegate: State<(Int) -> Unit>) {
    snapshotFlow { pager.currentPage }.collect(currentPageListener(pageDelegate))
}
