/*
 * Binds a MessageUi and two MutableStates, and invoke passes all three in constructor order to one
 * of three rootLambda_ targets: classId 0 and 1 pick the first two, and any other value picks the
 * third.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import com.vellabex.app.ui.screens.MessageUi

class TruchiRootLambda78(
    private val ui: MessageUi,
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val classId: Byte
) : Function0<Any> {
    override fun invoke(): Any =
        when (classId.toInt()) {
            0 -> rootLambda_reC3y2drPbO_Er6NAmapB_7428I(ui, first, second)
            1 -> rootLambda_2Yl7pKg_wrWSkzMEM54nzprwEaw(ui, first, second)
            else -> rootLambda_xbf53DQlWS10vWZVzZkHvr2gzn0(ui, first, second)
        }
}
