/*
 * A no-argument callable whose stored target and Int mean different things per id. It can forward
 * a preview and an Int to ChatInfoKt, or an editor state and an Int to EditorControlsKt. It can
 * also build a DefaultPagerState, or look up a text line from a SelectableInfo.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.selection.SelectableInfo
import com.vellabex.app.data.VoiceDisguisePreview
import com.vellabex.app.ui.screens.editor.EditorControlsKt
import com.vellabex.app.ui.screens.editor.EditorState

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda17 : Function0<Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$1`: Int

    @JvmField
    val `f$0`: Any

    /**
     * This constructor always sets id 1, so the stored target is a function used as the pager's
     * page count source.
     */
    constructor(value: Int, function: Function0<*>) {
        `$r8$classId` = 1
        `f$1` = value
        `f$0` = function
    }

    /**
     * The caller supplies the id, and it must agree with the target's type. Ids 0, 2 and any other
     * value expect a VoiceDisguisePreview, a SelectableInfo and an EditorState respectively.
     */
    constructor(target: Any, value: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = target
        `f$1` = value
    }

    override fun invoke(): Any? {
        val classId = `$r8$classId`
        val value = `f$1`
        val target = `f$0`
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$HWMvglQcPF2zc95L0ucDBfCkgmo`(target as VoiceDisguisePreview, value)
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val function = target as Function0<Int>
                // The Int is used as the initial page, 0.0f as the offset fraction within that
                // page, and the function to supply the page count. A new pager state is created on
                // each invocation.
                DefaultPagerState(value, 0.0f, function)
            }
            2 -> (target as SelectableInfo).textLayoutResult.multiParagraph.getLineForOffset(value)
            else -> EditorControlsKt.`$r8$lambda$b86VihdU6yCmXHuXjB86qP7Rzhw`(target as EditorState, value)
        }
    }
}
