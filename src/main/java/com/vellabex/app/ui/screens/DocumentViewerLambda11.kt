package com.vellabex.app.ui.screens

import kotlin.Pair

internal class DocumentViewerLambda11(
    private val callback: Function1<*, *>,
    private val pair: Pair<*, *>,
    private val kind: Byte
) : Function0<Unit> {
    override fun invoke() {
        // kind picks which of the two pair actions runs
        when (kind.toInt()) {
            0 -> selectionPrimaryAction(callback, pair)
            else -> selectionSecondaryAction(callback, pair)
        }
    }

}
