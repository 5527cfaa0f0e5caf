package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

public class CallsKtExternalSyntheticLambda9(val index: Int, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Holds an index for a three-argument composable call. A classId of 0 needs a RowScope for the
     * calls row content, and any other value needs a BoxScope for the box content. A mismatch
     * makes the cast throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                return callsRowContent(index, p1 as RowScope, p2 as Composer, p3 as Int)
            }
            else -> {
                return callsBoxContent(index, p1 as BoxScope, p2 as Composer, p3 as Int)
            }
        }
    }
}
