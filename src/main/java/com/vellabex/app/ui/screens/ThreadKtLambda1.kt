/*
 * Lets one class stand in for many different single-argument callbacks. The classId fixed at
 * construction picks one top-level function, and invoke casts the incoming argument to the type
 * that function expects before calling it. A given instance therefore always reaches the same
 * target, and the caller must pass a value of the matching type.
 */
package com.vellabex.app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.media3.ui.PlayerView
import com.vellabex.core.session.ChatReturn

// Single-argument callback that forwards to the function selected by classId.
class ThreadKtLambda1(
    val classId: Byte,
) : Function1<Any?, Any> {
    /**
     * Ids 0 through 26 each map to one target, and every other byte, negatives included, falls to
     * viewOnceViewerSemantics. A value of the wrong type, or a null, makes the cast throw instead
     * of reaching the target.
     */
    override fun invoke(value: Any?): Any = when (classId) {
        0.toByte() -> threadSemantics1(value as SemanticsPropertyReceiver)
        1.toByte() -> threadSemantics2(value as SemanticsPropertyReceiver)
        // This id expects a Double, while ids 11 and 13 take Float, so a boxed Float passed here
        // fails the cast rather than being widened.
        2.toByte() -> threadOnDouble(value as Double)
        3.toByte() -> threadSemantics3(value as SemanticsPropertyReceiver)
        4.toByte() -> threadOnMessage1(value as MessageUi)
        5.toByte() -> threadOnText1(value as String)
        6.toByte() -> threadOnText2(value as String)
        7.toByte() -> threadOnMessage2(value as MessageUi)
        8.toByte() -> threadOnMessage3(value as MessageUi)
        9.toByte() -> threadOnMessage4(value as MessageUi)
        10.toByte() -> threadOnText3(value as String)
        11.toByte() -> threadOnFloat1(value as Float)
        12.toByte() -> threadOnMessage5(value as MessageUi)
        13.toByte() -> threadOnFloat2(value as Float)
        14.toByte() -> threadOnBoolean1(value as Boolean)
        15.toByte() -> threadOnMessage6(value as MessageUi)
        // The argument must be the nested ChatReturn.Place type, not ChatReturn itself.
        16.toByte() -> threadOnReturnPlace(value as ChatReturn.Place)
        17.toByte() -> threadOnInt(value as Int)
        18.toByte() -> threadOnBoolean2(value as Boolean)
        19.toByte() -> threadSemantics4(value as SemanticsPropertyReceiver)
        20.toByte() -> threadOnQuote(value as QuoteUi)
        21.toByte() -> threadOnMessage7(value as MessageUi)
        22.toByte() -> threadOnMessage8(value as MessageUi)
        23.toByte() -> threadSemantics5(value as SemanticsPropertyReceiver)
        24.toByte() -> videoComposerOnBoolean(value as Boolean)
        25.toByte() -> videoComposerOnPlayerView(value as PlayerView)
        // This is the last explicit id, and any higher value is handled by the else branch.
        26.toByte() -> videoPlayerSemantics(value as SemanticsPropertyReceiver)
        else -> viewOnceViewerSemantics(value as SemanticsPropertyReceiver)
    }
}
