/*
 * The semantics blocks this class feeds all share one captured text. On invoke, that text and the
 * receiver are passed, in that order, to the function chosen by classId.
 */
package com.vellabex.app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics block bound to a text, forwarded to the function selected by classId.
class ThreadKtLambda115(
    val subtitle: String,
    val classId: Byte,
) : Function1<Any?, Any> {
    /**
     * Ids 0 to 7 have their own targets, and any other byte uses videoComposerSemantics. A
     * receiver that is not a SemanticsPropertyReceiver throws at the cast.
     */
    override fun invoke(value: Any?): Any = when (classId) {
        0.toByte() -> threadLabelSemantics(subtitle, value as SemanticsPropertyReceiver)
        1.toByte() -> avatarPickerSemantics(subtitle, value as SemanticsPropertyReceiver)
        2.toByte() -> callScreenSemantics(subtitle, value as SemanticsPropertyReceiver)
        3.toByte() -> cameraScreenSemantics1(subtitle, value as SemanticsPropertyReceiver)
        4.toByte() -> cameraScreenSemantics2(subtitle, value as SemanticsPropertyReceiver)
        5.toByte() -> jumpToLatestButtonSemantics(subtitle, value as SemanticsPropertyReceiver)
        6.toByte() -> photoComposerSemantics(subtitle, value as SemanticsPropertyReceiver)
        7.toByte() -> sharePickerSemantics(subtitle, value as SemanticsPropertyReceiver)
        else -> videoComposerSemantics(subtitle, value as SemanticsPropertyReceiver)
    }
}
