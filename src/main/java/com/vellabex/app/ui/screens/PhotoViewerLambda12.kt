package com.vellabex.app.ui.screens

import androidx.compose.runtime.MutableState

// classId selects which of the shared lambda bodies runs
class PhotoViewerLambda12(private val flag: Boolean, private val state: MutableState<Boolean>, private val classId: Byte) : () -> Any? {
    /**
     * Any classId other than 0 or 1 falls through to photoViewerSetFlagAlt instead of throwing.
     */
    override fun invoke(): Any? = when (classId) {
        0.toByte() -> photoViewerSetFlag(state, flag)
        1.toByte() -> documentViewerSetFlag(state, flag)
        else -> photoViewerSetFlagAlt(state, flag)
    }
}
