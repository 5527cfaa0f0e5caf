/*
 * Returns the pager's currentPage directly for classId 0, and otherwise defers to
 * documentPagesCurrentPage with the same PagerState.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.PagerState

class PhotoViewerPagerLambda0(private val state: PagerState, private val classId: Byte) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0.toByte() -> state.currentPage
        else -> documentPagesCurrentPage(state)
    }
}
