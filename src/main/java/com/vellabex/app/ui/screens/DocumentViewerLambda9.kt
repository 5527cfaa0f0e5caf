/*
 * Adapts a pager content slot to documentPage by putting stored viewer values ahead of the
 * PagerScope, Int, Composer and int that each call supplies.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.vellabex.app.data.PdfPages

/**
 * Each documentPage call built by one instance receives the same selectionState object and the
 * same pages source.
 */
internal class DocumentViewerLambda9(
    private val pages: PdfPages,
    private val pageCount: Int,
    private val enabled: Boolean,
    private val pager: PagerState,
    private val pageLoadingIndicator: Function0<*>,
    private val doubleTapToggle: Function1<*, *>,
    private val tapToggle: Function0<*>,
    private val selectionState: MutableState<*>
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(p1: PagerScope, p2: Int, p3: Composer, p4: Int) {
        // The argument order must match documentPage's parameters, and the four per-call values go
        // after the captured ones.
        documentPage(
            pages,
            pageCount,
            enabled,
            pager,
            pageLoadingIndicator,
            doubleTapToggle,
            tapToggle,
            selectionState,
            p1,
            p2,
            p3,
            p4
        )
    }

}
