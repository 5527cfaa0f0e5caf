/*
 * Packs the arguments of one of three UI calls into a single no-argument function object, so the
 * call can be stored and run later. A constructor fills seven untyped slots and a kind byte.
 * invoke then reads kind and casts the slots back to the argument types of sendMessage,
 * startCamera or threadAction. The camera constructor fixes kind to 1 and takes typed inputs,
 * while the general constructor leaves kind to the caller.
 */
package com.vellabex.app.ui

import android.content.Context
import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.MutableState
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.app.ui.screens.VideoUi
import com.vellabex.app.ui.screens.VoiceNoteUi
import com.vellabex.app.ui.screens.startCamera
import com.vellabex.app.ui.screens.threadAction
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

// Holds up to seven captured values and runs the call chosen by kind:
// 0 sends a message, 1 starts the camera, anything else runs a thread action.
class CapturedAction : () -> Any? {
    val kind: Byte
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val seventh: Any?
    val fifth: Any?
    val sixth: Any?

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Casts are checked only here, so a slot of the wrong type throws ClassCastException when
        // the action runs, not when it is built. Generic parts such as MutableState<*> or (Any?)
        // -> Unit are erased, so only the outer type is checked.
        return when (kind.toInt()) {
            0 -> sendMessage(
                first as ChatEngine, second as String, third as MessageUi, fourth as MutableState<*>,
                fifth as MutableState<*>, sixth as MutableState<*>, seventh as MutableState<*>,
            )
            1 -> startCamera(
                first as Context, second as LifecycleCameraController, third as ExecutorService,
                fourth as MutableState<*>, seventh as AtomicBoolean, fifth as MutableState<*>, sixth as MutableState<*>,
            )
            else -> threadAction(
                first as VoiceNoteUi, second as (Any?) -> Unit, third as MessageUi, fourth as VideoUi,
                fifth as (Any?) -> Unit, sixth as (Any?) -> Unit, seventh as (Any?) -> Unit,
            )
        }
    }

    constructor(
        first: Any?,
        second: Any?,
        messageUi: MessageUi,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        kind: Byte,
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = messageUi
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
    }

    constructor(
        context: Context,
        lifecycleCameraController: LifecycleCameraController,
        executorService: ExecutorService,
        mutableState: MutableState<*>,
        atomicBoolean: AtomicBoolean,
        mutableState2: MutableState<*>,
        mutableState3: MutableState<*>,
    ) {
        this.kind = 1
        this.first = context
        this.second = lifecycleCameraController
        this.third = executorService
        this.fourth = mutableState
        // The AtomicBoolean goes into seventh, which the kind 1 branch passes as startCamera's
        // fifth argument, ahead of fifth and sixth.
        this.seventh = atomicBoolean
        this.fifth = mutableState2
        this.sixth = mutableState3
    }
}
