/*
 * Stores one text and forwards it, with three runtime arguments, to a decoration box or row
 * composable chosen by classId.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.RowScope

class ThreadKtLambda132(
    val subtitle: String,
    val classId: Byte,
) : Function3<Any?, Any?, Any?, Any> {
    /**
     * What p0 must be depends on the id. Ids 0 and 2 need a composable lambda taking Composer and
     * Int, while id 1 needs a RowScope.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any = when (classId) {
        0.toByte() -> threadDecorationBox(subtitle, p0 as Function2<in Composer?, in Int?, Unit>, p1 as Composer, p2 as Int)
        1.toByte() -> chatInfoRowContent(subtitle, p0 as RowScope, p1 as Composer, p2 as Int)
        else -> photoComposerDecorationBox(subtitle, p0 as Function2<in Composer?, in Int?, Unit>, p1 as Composer, p2 as Int)
    }
}
