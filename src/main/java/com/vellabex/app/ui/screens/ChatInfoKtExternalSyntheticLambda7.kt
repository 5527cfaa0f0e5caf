/*
 * Holds an int and one untyped capture, and on invoke produces a value chosen by the class id. The
 * result is either a ChatInfoKt or EditorControlsKt call, a pager state, or a line lookup in a
 * text layout.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.selection.SelectableInfo

import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.app.ui.screens.editor.EditorControlsKt
import com.vellabex.app.ui.screens.editor.EditorState

class ChatInfoKtExternalSyntheticLambda7 : Function0<Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$1`: Int
    @JvmField val `f$0`: Any?

    constructor(page: Int, pageCount: Function0<*>) {
        // The page-count constructor fixes id 1, so the capture is later cast to a Function0 of
        // Int.
        `$r8$classId` = 1
        `f$1` = page
        `f$0` = pageCount
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val number = `f$1`
        val captured = `f$0`
        when (classId.toInt()) {
            0 -> return ChatInfoKt.`$r8$lambda$HWMvglQcPF2zc95L0ucDBfCkgmo`(captured as VoiceDisguisePreview, number)
            1 -> {
                val pageCount = captured as Function0<Int>
                // Creates a pager state that starts at page number with a zero offset fraction and
                // reads the page count lazily through pageCount.
                return DefaultPagerState(number, 0.0f, pageCount)
            }
            2 -> return (captured as SelectableInfo).textLayoutResult.multiParagraph.getLineForOffset(number)
            else -> return EditorControlsKt.`$r8$lambda$b86VihdU6yCmXHuXjB86qP7Rzhw`(captured as EditorState, number)
        }
    }

    /**
     * Every id other than 1 comes through this constructor, so the id passed in must match the
     * type stored in captured.
     */
    constructor(captured: Any?, number: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = captured
        `f$1` = number
    }
}
