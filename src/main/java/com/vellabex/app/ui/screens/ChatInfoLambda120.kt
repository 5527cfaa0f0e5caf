/*
 * Holds five captured values as a three-argument content function whose first byte selects one of
 * three renderers. The untyped fields are cast to the types each renderer expects only at invoke
 * time. The scope argument is cast to ColumnScope or AnimatedVisibilityScope to match.
 */
package com.vellabex.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Scoped composable content shared by several screens; the first value picks the target.
class ChatInfoLambda120 private constructor(
    private val maxHeightDp: Byte,
    private val allowPhone: Function0<Unit>,
    private val onCallsChanged: Boolean,
    private val captionSuffix: Any,
    private val onAllowPhoneChange: Any,
    private val controlsType: Any,
) : Function3<Any?, Composer?, Int, Unit> {
    /**
     * Fixes the selector at 1. It pairs the caption and controlsType strings with a one-argument
     * callback for the onboarding field.
     */
    constructor(
        captionSuffix: String,
        onAllowPhoneChange: Function1<*, *>,
        onCallsChanged: Boolean,
        allowPhone: Function0<Unit>,
        controlsType: String,
    ) : this(1, allowPhone, onCallsChanged, captionSuffix, onAllowPhoneChange, controlsType)

    /**
     * The caller supplies the selector. For 0, captionSuffix must be composable content and the
     * last two values MutableState of Boolean. For other values, the three are read as an action
     * and two Boolean callbacks for the photo viewer controls.
     */
    constructor(
        allowPhone: Function0<Unit>,
        onCallsChanged: Boolean,
        captionSuffix: Function<*>,
        onAllowPhoneChange: Any,
        controlsType: Any,
        maxHeightDp: Byte,
    ) : this(maxHeightDp, allowPhone, onCallsChanged, captionSuffix, onAllowPhoneChange, controlsType)

    override fun invoke(
        scope: Any?,
        composer: Composer?,
        changed: Int,
    ) {
        // A mismatched cast fails with ClassCastException only when invoked, not when built. The
        // selector must therefore agree with the value types stored.
        when (this.maxHeightDp.toInt()) {
            0 -> chatInfoSectionContent(
                this.allowPhone, this.onCallsChanged, this.captionSuffix as Function2<Composer, Int, Unit>, this.onAllowPhoneChange as MutableState<Boolean>, this.controlsType as MutableState<Boolean>, scope as ColumnScope?, composer, changed
            )
            1 -> onboardingFieldContent(
                this.captionSuffix as String, this.onAllowPhoneChange as Function1<String, Unit>, this.onCallsChanged, this.allowPhone, this.controlsType as String, scope as ColumnScope?, composer, changed
            )
            else -> photoViewerControlsContent(
                this.allowPhone, this.onCallsChanged, this.captionSuffix as Function0<Unit>, this.onAllowPhoneChange as Function1<Boolean, Unit>, this.controlsType as Function1<Boolean, Unit>, scope as AnimatedVisibilityScope?, composer, changed
            )
        }
    }
}
