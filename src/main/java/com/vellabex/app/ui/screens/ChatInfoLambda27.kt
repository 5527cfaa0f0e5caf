/*
 * Renders one disappearing-message option inside a ColumnScope, passing the flag, the selection
 * callback and the option itself. When label is 0 it uses disappearingOptionContent, otherwise the
 * row variant.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

import com.vellabex.core.protocol.DisappearingOption

// Column content for a disappearing-message option; the last value picks the target.
class ChatInfoLambda27(
    private val message: Boolean,
    private val isPositive: Function1<DisappearingOption, Unit>,
    private val target: DisappearingOption,
    private val label: Byte,
) : Function3<ColumnScope?, Composer?, Int, Unit> {
    override fun invoke(
        scope: ColumnScope?,
        composer: Composer?,
        changed: Int,
    ) {
        // Both branches pass the scope through as given, including null.
        when (this.label.toInt()) {
            0 -> disappearingOptionContent(this.message, this.isPositive, this.target, scope, composer, changed)
            else -> disappearingOptionRowContent(this.message, this.isPositive, this.target, scope, composer, changed)
        }
    }
}
