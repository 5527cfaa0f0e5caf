/*
 * Holds one Float and passes it, with the single argument, to one of five static bodies chosen by
 * classId: two on ChatEngine that take an OutgoingVideo, one on ThreadKt that takes a
 * GraphicsLayerScope, and two on VideoComposerKt that take a Density.
 */
package com.vellabex.app.data

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density

import com.vellabex.app.ui.screens.ThreadKt
import com.vellabex.app.ui.screens.VideoComposerKt

class ChatEngineExternalSyntheticLambda35 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val value: Float

    constructor(value: Float, classId: Byte) {
        this.classId = classId
        this.value = value
    }

    override fun invoke(obj: Any?): Any? {
        // Any selector other than 0 to 3 reaches the last VideoComposerKt body.
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_Tw9F4_7mH2Plxo3JiQp32mECCDc(value, obj as OutgoingVideo)
            1 -> ChatEngine.lambda_qBy0i_JWiu8dq4_I9KTigZEA7KY(value, obj as OutgoingVideo)
            2 -> ThreadKt.lambda_JVPIpg3zcxD_jT1PGXHsL1dXq_Y(value, obj as GraphicsLayerScope)
            3 -> VideoComposerKt.lambda_hzPfqQLC6e_wS9T0YAhjTzzmWpw(value, obj as Density)
            else -> VideoComposerKt.lambda_SBGigMMTYHNh_zwcvDuN965goZM(value, obj as Density)
        }
    }
}
