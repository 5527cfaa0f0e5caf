/*
 * Renders column content from two actions and a flag, choosing chat info actions for 0, onboarding
 * actions for 1 and onboarding buttons otherwise.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

// Column content with two actions and a flag; the last value picks the target.
class ChatInfoLambda56(
    private val message: Function0<Unit>,
    private val isPositive: Boolean,
    private val allowed: Function0<Unit>,
    private val label: Byte,
) : Function3<ColumnScope?, Composer?, Int, Unit> {
    /**
     * Accepts allowed before the flag and always selects 0, the chat info actions.
     */
    constructor(
        message: Function0<Unit>,
        allowed: Function0<Unit>,
        isPositive: Boolean,
    ) : this(message, isPositive, allowed, 0)

    override fun invoke(
        scope: ColumnScope?,
        composer: Composer?,
        changed: Int,
    ) {
        // All three targets take identical arguments.
        when (this.label.toInt()) {
            0 -> chatInfoActionsContent(this.message, this.isPositive, this.allowed, scope, composer, changed)
            1 -> onboardingActionsContent(this.message, this.isPositive, this.allowed, scope, composer, changed)
            else -> onboardingButtonsContent(this.message, this.isPositive, this.allowed, scope, composer, changed)
        }
    }
}
