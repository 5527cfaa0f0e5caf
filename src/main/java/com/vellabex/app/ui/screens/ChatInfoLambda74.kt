/*
 * Column body for three cases that share one field layout. callback and extra hold either a
 * selection callback with a DisappearingOption, or back and next actions, and invoke casts them
 * back by classId.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import com.vellabex.core.protocol.DisappearingOption

/** Column content for the disappearing option rows (ids 0 and 1) and the onboarding screen (id 2). */
class ChatInfoLambda74 private constructor(private val classId: Byte, private val enabled: Boolean, private val callback: Function<*>, private val extra: Any?) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Always sets classId 2, storing onBack as callback and onNext as extra; the onboarding call
     * passes enabled between them.
     */
    constructor(onBack: () -> Unit, onNext: () -> Unit, enabled: Boolean) : this(2, enabled, onBack, onNext)

    /**
     * The caller must pass 0 or 1 here, since any other value sends a DisappearingOption into the
     * onboarding branch, which casts extra to () -> Unit.
     */
    constructor(enabled: Boolean, onSelect: Function1<*, *>, option: DisappearingOption, classId: Byte) : this(classId, enabled, onSelect, option)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (classId.toInt()) {
            0 -> disappearingOptionContent(enabled, callback as Function1<*, *>, extra as DisappearingOption, scope, composer, changed)
            1 -> disappearingOptionItemContent(enabled, callback as Function1<*, *>, extra as DisappearingOption, scope, composer, changed)
            else -> onboardingContent74(callback as () -> Unit, enabled, extra as () -> Unit, scope, composer, changed)
        }
    }
}
