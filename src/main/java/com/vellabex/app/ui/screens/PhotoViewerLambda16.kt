/*
 * Wraps a page-change handler as a one-argument function. classId 0 picks the photo viewer
 * handler, and any other value picks the document viewer one.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

class PhotoViewerLambda16(private val index: Int, private val pager: PagerState, private val state: MutableState<Boolean>, private val classId: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (classId) {
        // p1 must be a Boolean, or the cast throws.
        0.toByte() -> photoViewerOnPageChanged(index, pager, state, p1 as Boolean)
        else -> documentViewerOnPageChanged(index, pager, state, p1 as Boolean)
    }
}
