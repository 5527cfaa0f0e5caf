/*
 * Works like the other single-argument dispatchers, but with its own table. Here classId routes a
 * Boolean, Float, String, Uri, ByteArray, tab, forward target, semantics receiver or thread item
 * to one fixed top-level function. The argument is cast unchecked before the call. The mapping is
 * set once per instance, so a caller must pair each id with values of the type its branch casts
 * to.
 */
package com.vellabex.app.ui.screens

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Single-argument callback that forwards to the function selected by classId.
class ThreadKtLambda10(
    val classId: Byte,
) : Function1<Any?, Any> {
    /**
     * Each id from 0 to 28 has its own branch, and every other byte, including negatives, is cast
     * to ThreadItem for threadOnItem. A mismatched type or a null throws at the cast.
     */
    override fun invoke(value: Any?): Any = when (classId) {
        0.toByte() -> threadOnMessage9(value as MessageUi)
        1.toByte() -> photoComposerOnBoolean(value as Boolean)
        2.toByte() -> photoViewerOnBoolean(value as Boolean)
        3.toByte() -> photoViewerOnFloat(value as Float)
        4.toByte() -> settingsOnBoolean1(value as Boolean)
        5.toByte() -> settingsOnBoolean2(value as Boolean)
        6.toByte() -> settingsOnBoolean3(value as Boolean)
        7.toByte() -> settingsOnBoolean4(value as Boolean)
        8.toByte() -> settingsOnText1(value as String)
        9.toByte() -> settingsOnText2(value as String)
        10.toByte() -> settingsOnBoolean5(value as Boolean)
        11.toByte() -> settingsOnAppInfoTab(value as AppInfoTab)
        12.toByte() -> settingsOnUri(value as Uri)
        // The array is cast and forwarded as is.
        13.toByte() -> settingsOnBytes(value as ByteArray)
        14.toByte() -> settingsOnText3(value as String)
        15.toByte() -> settingsOnText4(value as String)
        16.toByte() -> settingsOnText5(value as String)
        17.toByte() -> settingsOnBoolean6(value as Boolean)
        18.toByte() -> sharePickerOnTarget1(value as ForwardTarget)
        19.toByte() -> sharePickerOnTarget2(value as ForwardTarget)
        20.toByte() -> threadSemantics6(value as SemanticsPropertyReceiver)
        21.toByte() -> threadSemantics7(value as SemanticsPropertyReceiver)
        22.toByte() -> threadSemantics8(value as SemanticsPropertyReceiver)
        23.toByte() -> threadSemantics9(value as SemanticsPropertyReceiver)
        // Ids 18, 19 and 24 all take a ForwardTarget but call three different functions, so
        // swapping these ids changes behaviour without any type error.
        24.toByte() -> threadOnForwardTarget(value as ForwardTarget)
        25.toByte() -> threadSemantics10(value as SemanticsPropertyReceiver)
        26.toByte() -> threadSemantics11(value as SemanticsPropertyReceiver)
        27.toByte() -> threadSemantics12(value as SemanticsPropertyReceiver)
        // This is the last explicit id, and anything beyond it reaches threadOnItem.
        28.toByte() -> threadSemantics13(value as SemanticsPropertyReceiver)
        else -> threadOnItem(value as ThreadItem)
    }
}
