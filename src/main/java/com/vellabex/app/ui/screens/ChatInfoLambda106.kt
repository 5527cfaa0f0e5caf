/*
 * Bundles captured values into one Compose content function. The variant byte is fixed by the
 * constructor used, and it decides whether invoking renders chatInfoOptionRowContent or
 * cameraScreenControlContent. Both targets get the same three flags, the showControls action, the
 * two ints, and the caller's composer and changed mask. Only target's type differs: an action for
 * variant 0 and a String for variant 1.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Composable content shared by two call sites; the variant picks the target.
class ChatInfoLambda106 private constructor(
    private val variant: Byte,
    private val target: Any,
    private val enabled: Boolean,
    private val onPlayPause: Boolean,
    private val onRetry: Boolean,
    private val showControls: Function0<Unit>,
    private val state: Int,
    private val controlsType: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * Sets variant 0 and stores onAction in target, so invoke casts target back to Function0.
     */
    constructor(
        state: Int,
        enabled: Boolean,
        onPlayPause: Boolean,
        onRetry: Boolean,
        showControls: Function0<Unit>,
        onAction: Function0<Unit>,
        controlsType: Int,
    ) : this(0, onAction, enabled, onPlayPause, onRetry, showControls, state, controlsType)

    /**
     * Sets variant 1 and stores the String in target, which the else branch casts back.
     */
    constructor(
        target: String,
        enabled: Boolean,
        onPlayPause: Boolean,
        onRetry: Boolean,
        showControls: Function0<Unit>,
        state: Int,
        controlsType: Int,
    ) : this(1, target, enabled, onPlayPause, onRetry, showControls, state, controlsType)

    override fun invoke(composer: Composer?, changed: Int) {
        // Only these two constructors reach the private one, so the variant is 0 or 1.
        when (this.variant.toInt()) {
            0 -> chatInfoOptionRowContent(
                this.state, this.enabled, this.onPlayPause, this.onRetry, this.showControls, this.target as Function0<Unit>, this.controlsType, composer, changed
            )
            else -> cameraScreenControlContent(
                this.target as String, this.enabled, this.onPlayPause, this.onRetry, this.showControls, this.state, this.controlsType, composer, changed
            )
        }
    }
}
