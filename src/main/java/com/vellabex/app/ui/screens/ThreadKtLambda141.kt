/*
 * Bundles one message, a selection callback and ten action callbacks for media and dismissal into
 * a composable lambda. On invoke, all of them plus two changed-flag ints, the default flags and
 * the runtime Composer and Int go to one of two message composables.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

class ThreadKtLambda141(
    val message: MessageUi,
    val onSelect: Function1<in Boolean, Unit>,
    val onAction: Function0<Unit>,
    val onRetryMedia: Function0<Unit>,
    val onSaveMedia: Function0<Unit>,
    val onReplyToMedia: Function0<Unit>,
    val onForwardMedia: Function0<Unit>,
    val onCopyMedia: Function0<Unit>,
    val onReplaceMedia: Function0<Unit>,
    val onRemoveMedia: Function0<Unit>,
    val onRetryYoutube: Function0<Unit>,
    val onDismiss: Function0<Unit>,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int,
    val classId: Byte,
) : Function2<Any?, Any?, Any> {
    /**
     * Both branches receive identical arguments in the same order, so only classId decides the
     * target. Id 0 calls threadMessageContent1, and every other value calls threadMessageContent2.
     */
    override fun invoke(p0: Any?, p1: Any?): Any {
        val composer = p0 as Composer
        val changed = p1 as Int
        return when (classId) {
            0.toByte() -> threadMessageContent1(message, onSelect, onAction, onRetryMedia, onSaveMedia, onReplyToMedia, onForwardMedia, onCopyMedia, onReplaceMedia, onRemoveMedia, onRetryYoutube, onDismiss, changedFlags, changedFlags1, defaultFlags, composer, changed)
            else -> threadMessageContent2(message, onSelect, onAction, onRetryMedia, onSaveMedia, onReplyToMedia, onForwardMedia, onCopyMedia, onReplaceMedia, onRemoveMedia, onRetryYoutube, onDismiss, changedFlags, changedFlags1, defaultFlags, composer, changed)
        }
    }
}
