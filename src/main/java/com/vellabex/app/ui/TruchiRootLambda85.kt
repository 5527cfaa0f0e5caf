/*
 * Holds a photo, engine, text, message and boolean state, and passes all five in that order to one
 * of two root handlers.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.app.ui.screens.PhotoUi

private class TruchiRootLambda85(
    private val photo: PhotoUi,
    private val engine: ChatEngine,
    private val text: String,
    private val message: MessageUi,
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) : Function0<Unit> {

    /**
     * Only classId 0 selects rootLambdaFsWM; every other byte value goes to rootLambdaSmkB.
     */
    override fun invoke(): Unit = when (classId) {
        0.toByte() -> rootLambdaFsWM(photo, engine, text, message, state)
        else -> rootLambdaSmkB(photo, engine, text, message, state)
    }
}
