/*
 * One-argument lambda whose body is fixed when it is built. It either feeds a String into
 * updateListWithText with the list and state, or places the list inside the Compose placement
 * scope it receives.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.`RootMeasurePolicy$$ExternalSyntheticLambda2`
import java.util.ArrayList

// Lambda with one argument; classId selects which body runs.
class TruchiRootLambda190 : Function1<Any?, Unit> {
    val classId: Byte
    val state: MutableState<Any?>
    val list: ArrayList<Any>
    /**
     * Argument order alone picks the body: state first gives classId 1, the placement branch; list
     * first gives classId 0, the text branch.
     */
    constructor(state: MutableState<Any?>, list: ArrayList<Any>) {
        this.classId = 1
        this.state = state
        this.list = list
    }
    constructor(list: ArrayList<Any>, state: MutableState<Any?>) {
        this.classId = 0
        this.list = list
        this.state = state
    }
    override fun invoke(p1: Any?): Unit =
        when (classId.toInt()) {
            0 -> updateListWithText(list, state, p1 as String)
            else -> {
                // p1 must be a PlacementScope here or the cast throws; the list lambda runs with
                // that scope as receiver inside withMotionFrameOfReferencePlacement.
                val scope = p1 as Placeable.PlacementScope
                val placement = `RootMeasurePolicy$$ExternalSyntheticLambda2`(list, 1)
                scope.withMotionFrameOfReferencePlacement { placement.invoke(this) }
                // State is read inside the placement block.
                state.value
                // The value read just above is discarded, and invoke returns Unit in both
                // branches.
                Unit
            }
        }
}
