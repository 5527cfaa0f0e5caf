/*
 * Packs the arguments of three different handlers into one no-argument callback. Seven untyped
 * slots hold the values, and classId decides at invoke time which handler they are cast back for.
 * Apart from f2 in the first secondary constructor, nothing is type-checked on construction, so a
 * slot of the wrong type only fails when the callback runs.
 */
package com.vellabex.app.ui

import android.content.Context

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.view.LifecycleCameraController
import androidx.compose.runtime.MutableState

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.MessageUi
import com.vellabex.app.ui.screens.VideoUi
import com.vellabex.app.ui.screens.VoiceNoteUi
import com.vellabex.app.ui.screens.cameraScreenLambda8NsB
import com.vellabex.app.ui.screens.threadLambdaM_q0

import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * f0 to f6 mean different things for each classId; the casts in invoke are the only record of
 * which type each slot must hold.
 */
private class TruchiRootLambda88(
    private val classId: Byte,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Any?,
    private val f3: Any?,
    private val f4: Any?,
    private val f5: Any?,
    private val f6: Any?,
) : Function0<Unit> {

    /**
     * Types only f2, which both the classId 0 branch and the fallback branch read as a MessageUi.
     */
    constructor(
        f0: Any?,
        f1: Any?,
        f2: MessageUi,
        f3: Any?,
        f4: Any?,
        f5: Any?,
        f6: Any?,
        classId: Byte,
    ) : this(
        classId = classId,
        f0 = f0,
        f1 = f1,
        f2 = f2,
        f3 = f3,
        f4 = f4,
        f5 = f5,
        f6 = f6,
    )

    /**
     * Fixes classId to 1 and stores busy in f6, while capture and flag move up to f4 and f5.
     * Branch 1 passes f6 fifth, so cameraScreenLambda8NsB still receives selector, busy, capture
     * and flag in its own parameter order.
     */
    constructor(
        context: Context,
        controller: LifecycleCameraController,
        executor: ExecutorService,
        selector: MutableState<CameraSelector>,
        busy: AtomicBoolean,
        capture: MutableState<ImageCapture?>,
        flag: MutableState<Boolean>,
    ) : this(
        classId = 1,
        f0 = context,
        f1 = controller,
        f2 = executor,
        f3 = selector,
        f4 = capture,
        f5 = flag,
        f6 = busy,
    )

    override fun invoke(): Unit = when (classId) {
        // Generic casts such as MutableState<String?> or (String) -> Unit check only the outer
        // type at runtime, so a wrong type argument fails later, where the value is first used.
        0.toByte() -> rootLambdaCV48(
            f0 as ChatEngine,
            f1 as String,
            f2 as MessageUi,
            f3 as MutableState<String?>,
            f4 as MutableState<AttachmentSheetScreen?>,
            f5 as MutableState<String?>,
            f6 as MutableState<Boolean>,
        )
        1.toByte() -> cameraScreenLambda8NsB(
            f0 as Context,
            f1 as LifecycleCameraController,
            f2 as ExecutorService,
            f3 as MutableState<CameraSelector>,
            f6 as AtomicBoolean,
            f4 as MutableState<ImageCapture?>,
            f5 as MutableState<Boolean>,
        )
        else -> threadLambdaM_q0(
            f0 as VoiceNoteUi,
            f1 as (String) -> Unit,
            f2 as MessageUi,
            f3 as VideoUi,
            f4 as (String) -> Unit,
            f5 as (String) -> Unit,
            f6 as (String) -> Unit,
        )
    }
}
