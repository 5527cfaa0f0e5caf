/*
 * Wraps four captured values into a three-parameter composable callback whose first argument is a
 * layout scope. The constructor used chooses between a home-tab row handler and an editor canvas
 * handler.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.vellabex.app.ui.screens.editor.EditorCanvasKt
import com.vellabex.app.ui.screens.editor.EditorState

/**
 * Scoped composable lambdas; the constructor used sets `$r8$classId`, which selects the target.
 */
class `CallsKt$$ExternalSyntheticLambda5` : Function3<Any?, Any?, Any?, Any?> {
    val `$r8$classId`: Byte
    val `f$0`: Int
    val `f$1`: Any?
    val `f$2`: Function<*>
    /**
     * The two Int fields use the same slots for both ids. f$1 holds a HomeTab or an EditorState,
     * and f$2 holds a Function1 or a Function2.
     */
    val `f$3`: Int

    constructor(i: Int, homeTab: HomeTab, function1: Function1<*, *>, i2: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = i
        this.`f$1` = homeTab
        this.`f$2` = function1
        this.`f$3` = i2
    }

    /**
     * Parameters arrive in a different order from the first constructor, but each is stored in the
     * slot the editor branch reads.
     */
    constructor(editorState: EditorState, i: Int, i2: Int, function2: Function2<*, *, *>) {
        this.`$r8$classId` = 1
        this.`f$1` = editorState
        this.`f$0` = i
        this.`f$3` = i2
        this.`f$2` = function2
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            // Id 0 expects a RowScope as p1 and id 1 a BoxWithConstraintsScope. Only 0 and 1 are
            // ever written, so the else branch means id 1.
            0 -> CallsKt.`$r8$lambda$qXOSP9AeiUdYAw49lktuYkrVMh8`(`f$0`, `f$1` as HomeTab, `f$2` as Function1<*, *>, `f$3`, p1 as RowScope, p2 as Composer, p3 as Int)
            else -> EditorCanvasKt.`$r8$lambda$YzQSvrAYQ8HDImuPx9zW8Jj2nTM`(`f$1` as EditorState, `f$0`, `f$3`, `f$2` as Function2<*, *, *>, p1 as BoxWithConstraintsScope, p2 as Composer, p3 as Int)
        }
    }
}
