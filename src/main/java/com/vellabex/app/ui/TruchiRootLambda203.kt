/*
 * Two-argument lambda that keeps four untyped slots plus a Boolean. On invoke it casts the slots
 * back for one of two targets: applyEngineToggles, which takes two Booleans, or the
 * onboardingActionsContent composable, which takes a Composer and changed flags.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.onboardingActionsContent

// Lambda with two arguments; classId selects which body runs.
class TruchiRootLambda203 : Function2<Any?, Any?, Unit> {
    val classId: Byte
    val second: Boolean
    val fourth: Any?
    val first: Any?
    val third: Any?
    constructor(engine: ChatEngine, state: MutableState<Any?>, state1: MutableState<Any?>, z: Boolean) {
        this.classId = 0
        this.first = engine
        this.second = z
        this.third = state
        this.fourth = state1
    }
    constructor(
        s: String,
        function: Function0<Unit>,
        z: Boolean,
        function1: Function0<Unit>,
    ) {
        this.classId = 1
        this.first = s
        this.third = function
        this.second = z
        this.fourth = function1
    }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Unit =
        when (classId.toInt()) {
            // In this branch p1 and p2 must both be Booleans; in the other branch they must be a
            // Composer and an Int.
            0 -> applyEngineToggles(first as ChatEngine, second, third as MutableState<Any?>, fourth as MutableState<Any?>, p1 as Boolean, p2 as Boolean)
            else -> onboardingActionsContent(first as String, third as Function0<Unit>, second, fourth as Function0<Unit>, p1 as Composer, p2 as Int)
        }
}
