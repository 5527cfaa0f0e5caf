package com.vellabex.app.call

import com.vellabex.core.call.CallWakeTimeline

// Agrupa dos lambdas sobre las marcas de despertar; [classId] elige cual se ejecuta.
class CallControllerExternalSyntheticLambda6(
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        // Both branches take the same types, so the casts run first and throw before either target
        // is called.
        val marks = o as CallWakeTimeline.Marks
        val longValue = o1 as Long
        return when (this.classId.toInt()) {
            0 -> CallController.r8LambdaHx4HR2m3KtdQZUUggeZzRs6WWUo(marks, longValue)
            else -> CallController.r8LambdaxilExAwtE4if6_45BZK4grfdTNk(marks, longValue)
        }
    }
}
