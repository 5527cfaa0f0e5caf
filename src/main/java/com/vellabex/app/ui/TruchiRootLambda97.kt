/*
 * Binds a ChatEngine into a (String, Boolean) callback that forwards both arguments to
 * rootLambda28Bg when classId is 0 and to rootLambdaXJRp for any other id.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

private class TruchiRootLambda97(
    private val engine: ChatEngine,
    private val classId: Byte,
) : Function2<String, Boolean, Unit> {

    override fun invoke(p0: String, p1: Boolean): Unit = when (classId) {
        0.toByte() -> rootLambda28Bg(engine, p0, p1)
        else -> rootLambdaXJRp(engine, p0, p1)
    }
}
