/*
 * Captures four values as a three-argument content function whose selector byte picks a list
 * section, call video, a state-driven list section or a safety number page. Each branch casts the
 * untyped fields and the scope argument to the types its renderer needs. The field a value lands
 * in depends on which constructor stored it.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.vellabex.app.call.CallState
import com.vellabex.app.call.CallVideo

import org.webrtc.EglBase

// Scoped composable content shared by several screens; the first value picks the target.
class ChatInfoLambda13 private constructor(
    private val maxHeightDp: Byte,
    private val target: Any,
    private val controlsType: Any,
    private val captionSuffix: Any,
    private val onAllowPhoneChange: Any,
) : Function3<Any?, Composer?, Int, Unit> {
    /**
     * Fixed selector 2. The list goes into target and the state into controlsType, and branch 2
     * reads them back in that crossed order.
     */
    constructor(
        state: MutableState<*>,
        list: List<*>,
        onSelect: Function1<*, *>,
        onRemove: Function1<*, *>,
    ) : this(2, list, state, onSelect, onRemove)

    /**
     * The caller supplies the selector. For 0 it expects two lists and two one-argument callbacks.
     * For 1 it expects a call state, a video, an EglBase context and a two-argument renderer.
     */
    constructor(
        target: Any,
        controlsType: Any,
        captionSuffix: Any,
        onAllowPhoneChange: Function<*>,
        maxHeightDp: Byte,
    ) : this(maxHeightDp, target, controlsType, captionSuffix, onAllowPhoneChange)

    /**
     * Fixed selector 3. The state is stored in controlsType and onChange in captionSuffix, so the
     * else branch casts them to the first state and the text callback.
     */
    constructor(
        text: String,
        onChange: Function1<*, *>,
        state: MutableState<*>,
        otherState: MutableState<*>,
    ) : this(3, text, state, onChange, otherState)

    override fun invoke(
        scope: Any?,
        composer: Composer?,
        changed: Int,
    ) {
        when (this.maxHeightDp.toInt()) {
            0 -> chatInfoListSectionContent(this.target as List<Any?>, this.controlsType as List<Any?>, this.captionSuffix as Function1<Any?, Unit>, this.onAllowPhoneChange as Function1<Any?, Unit>, scope as ColumnScope?, composer, changed)
            // Here the scope argument is cast to Boolean rather than to a layout scope.
            1 -> callVideoContent(this.target as CallState, this.controlsType as CallVideo, this.captionSuffix as EglBase.Context, this.onAllowPhoneChange as Function2<EglBase.Context, Int, Unit>, scope as Boolean?, composer, changed)
            2 -> chatInfoStateListSectionContent(this.controlsType as MutableState<Boolean>, this.target as List<Any?>, this.captionSuffix as Function1<Any?, Unit>, this.onAllowPhoneChange as Function1<Any?, Unit>, scope as ColumnScope?, composer, changed)
            else -> safetyNumberPageContent(this.target as String, this.captionSuffix as Function1<String, Unit>, this.controlsType as MutableState<Any?>, this.onAllowPhoneChange as MutableState<Any?>, scope as ColumnScope?, composer, changed)
        }
    }
}
