/*
 * Packs six captured values and a class id into a one-argument function; each constructor fixes
 * the id, and invoke branches on it. Id 0 passes the values and a String argument to a
 * TruchiRootKt helper, and id 1 places a Box's children during layout. Every other id, which the
 * ExoPlayer constructor sets to 2, passes its values and a DisposableEffectScope to a
 * GalleryVideoKt helper.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.GalleryVideoKt
import kotlin.jvm.internal.Ref

class `TruchiRootKt$$ExternalSyntheticLambda155` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$5`: Any?

    constructor(list: List<*>, chatEngine: ChatEngine, s: String, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableState3: MutableState<*>) {
        this.`$r8$classId` = 0
        this.`f$0` = list
        this.`f$1` = chatEngine
        this.`f$2` = s
        this.`f$3` = mutableState
        this.`f$4` = mutableState2
        this.`f$5` = mutableState3
    }

    /**
     * This constructor puts mutableLongState in f$2 and the first MutableState in f$3; the last
     * branch of invoke reads them back from those same slots, so both places must change together.
     */
    constructor(exoPlayer: ExoPlayer, lifecycle: Lifecycle, mutableState: MutableState<*>, mutableState2: MutableState<*>, mutableLongState: MutableLongState, mutableState3: MutableState<*>) {
        this.`$r8$classId` = 2
        this.`f$0` = exoPlayer
        this.`f$1` = lifecycle
        this.`f$3` = mutableState
        this.`f$4` = mutableState2
        this.`f$2` = mutableLongState
        this.`f$5` = mutableState3
    }

    /**
     * Here f$1 holds the placeables and f$0 the measurables, the reverse of the order in which
     * they are passed in.
     */
    constructor(placeables: Array<Placeable>, list: List<*>, measureScope: MeasureScope, intRef: Ref.IntRef, intRef2: Ref.IntRef, boxMeasurePolicy: BoxMeasurePolicy) {
        this.`$r8$classId` = 1
        this.`f$1` = placeables
        this.`f$0` = list
        this.`f$2` = measureScope
        this.`f$3` = intRef
        this.`f$4` = intRef2
        this.`f$5` = boxMeasurePolicy
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                return TruchiRootKt.`$r8$lambda$P9iSogvAHtweebURqJkRip1e8Rs`(this.`f$0` as List<*>, this.`f$1` as ChatEngine, this.`f$2` as String, this.`f$3` as MutableState<*>, this.`f$4` as MutableState<*>, this.`f$5` as MutableState<*>, o as String)
            }
            1 -> {
                val placeables = this.`f$1` as Array<Placeable>
                val list = this.`f$0` as List<*>
                val measureScope = this.`f$2` as MeasureScope
                val intRef = this.`f$3` as Ref.IntRef
                val intRef2 = this.`f$4` as Ref.IntRef
                val boxMeasurePolicy = this.`f$5` as BoxMeasurePolicy
                val placementScope = o as PlacementScope
                var n = 0
                // Placeable n is placed using the Measurable at index n of list, so list needs at
                // least as many entries as placeables. The two IntRef elements are read at
                // placement time, so values written to them after construction are the ones used.
                for (placeable in placeables) {
                    BoxKt.placeInBox(placementScope, placeable, list.get(n) as Measurable, measureScope.layoutDirection, intRef.element, intRef2.element, boxMeasurePolicy.alignment)
                    n++
                }
                return Unit
            }
            else -> {
                return GalleryVideoKt.`$r8$lambda$FhrVWkhhfYdVPDyojbtXrb1zX_M`(this.`f$0` as ExoPlayer, this.`f$1` as Lifecycle, this.`f$3` as MutableState<*>, this.`f$4` as MutableState<*>, this.`f$2` as MutableLongState, this.`f$5` as MutableState<*>, o as DisposableEffectScope)
            }
        }
    }
}
