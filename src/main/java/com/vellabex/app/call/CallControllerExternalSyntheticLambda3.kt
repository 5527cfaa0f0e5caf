/*
 * Routes one two-argument call to one of five functions, chosen by the stored class id; each
 * branch receives the stored flag first, then the two arguments cast to the types that branch
 * expects.
 */
package com.vellabex.app.call

import androidx.compose.runtime.Composer
import com.vellabex.app.ui.screens.r8LambdaKccqluIBJERmP_lBv6ZWiHifHZo
import com.vellabex.app.ui.screens.r8LambdaRj38nJNDmpq1pVX2LHYyj_5eXHU
import com.vellabex.app.ui.screens.r8LambdaLrkZStc9vroZofGDCRWjqBDsVps
import com.vellabex.app.ui.screens.r8LambdaRuzUFHYh4HnDV7wVUUVfcyR6LmA
import com.vellabex.core.call.CallWakeTimeline

// Agrupa varias lambdas que capturan un Boolean; [classId] elige cual se ejecuta.
class CallControllerExternalSyntheticLambda3(
    val classId: Byte,
    val flag: Boolean,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val z = this.flag
        return when (this.classId.toInt()) {
            // Id 0 expects wake marks and a Long, while ids 1 to 3 and any other value expect a
            // Composer and an Int; an argument of another type throws ClassCastException.
            0 -> CallController.r8LambdaDJSsrV3RvfLK7A8Ep6H5voOH5LI(z, o as CallWakeTimeline.Marks, o1 as Long)
            1 -> r8LambdaRj38nJNDmpq1pVX2LHYyj_5eXHU(z, o as Composer, o1 as Int)
            2 -> r8LambdaLrkZStc9vroZofGDCRWjqBDsVps(z, o as Composer, o1 as Int)
            3 -> r8LambdaKccqluIBJERmP_lBv6ZWiHifHZo(z, o as Composer, o1 as Int)
            else -> r8LambdaRuzUFHYh4HnDV7wVUUVfcyR6LmA(z, o as Composer, o1 as Int)
        }
    }
}
