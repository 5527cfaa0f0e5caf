/*
 * Wraps one boolean MutableState in a no-argument callback that forwards it to one of ten root
 * handlers chosen by classId.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

private class TruchiRootLambda9(
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) : Function0<Unit> {

    /**
     * Ids 0 to 8 each have their own handler; every other byte value, negative ones included,
     * falls to rootLambdaYqWj.
     */
    override fun invoke(): Unit = when (classId) {
        0.toByte() -> rootLambdaXBna(state)
        1.toByte() -> rootLambdaIh7u(state)
        2.toByte() -> rootLambdaBw4m(state)
        3.toByte() -> rootLambda4SWv(state)
        4.toByte() -> rootLambdaVAw8(state)
        5.toByte() -> rootLambdaE4rT(state)
        6.toByte() -> rootLambdaC0qd(state)
        7.toByte() -> rootLambda8Ibl(state)
        8.toByte() -> rootLambdaSmu4(state)
        else -> rootLambdaYqWj(state)
    }
}
