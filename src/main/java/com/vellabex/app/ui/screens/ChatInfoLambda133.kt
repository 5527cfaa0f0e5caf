/*
 * Captures three strings, two actions and an int flag set. On invoke it passes them unchanged,
 * with the composer and changed mask, to chatInfoPromptContent when state is 0. Any other value
 * goes to chatInfoPromptButtonsContent.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Composable content built from three texts and two actions; the last value picks the target.
class ChatInfoLambda133(
    private val target: String,
    private val enabled: String,
    private val onPlayPause: String,
    private val onRetry: Function0<Unit>,
    private val showControls: Function0<Unit>,
    private val callbackFlags: Int,
    private val state: Byte,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // Both targets take identical arguments, so the byte alone decides which one renders.
        when (this.state.toInt()) {
            0 -> chatInfoPromptContent(this.target, this.enabled, this.onPlayPause, this.onRetry, this.showControls, this.callbackFlags, composer, changed)
            else -> chatInfoPromptButtonsContent(this.target, this.enabled, this.onPlayPause, this.onRetry, this.showControls, this.callbackFlags, composer, changed)
        }
    }
}
