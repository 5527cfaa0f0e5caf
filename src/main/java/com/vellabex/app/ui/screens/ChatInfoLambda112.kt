package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Composable content for a sound choice; the variant picks the target.
class ChatInfoLambda112(
    private val choice: SoundChoice,
    private val variant: Byte,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Variant 0 renders the label; any other value renders the whole item.
        when (this.variant.toInt()) {
            0 -> soundChoiceLabelContent(this.choice, composer, changed)
            else -> soundChoiceItemContent(this.choice, composer, changed)
        }
    }
}
