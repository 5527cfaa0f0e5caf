/*
 * Builds a bottom sheet's accessibility actions from the sheet's state at the time the semantics
 * run, and launches the sheet moves in the given scope because SheetState's expand and
 * partialExpand suspend.
 */
package com.vellabex.app.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Bottom sheet accessibility semantics: when enabled, a dismiss action, plus an expand
 *  action while partially expanded or a collapse action if the sheet can be partially
 *  expanded. */
@OptIn(ExperimentalMaterial3Api::class)
internal fun cameraScreenSheetSemanticsLambda(flag: Boolean, state: SheetState, label: String, expandLabel: String, collapseLabel: String, function: () -> Unit, scope: CoroutineScope): (SemanticsPropertyReceiver) -> Unit = object : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // With flag false nothing is set, not even the dismiss action.
        if (flag) {
            receiver[SemanticsActions.Dismiss] = AccessibilityAction(label) {
                function()
                // Returning true reports the action as handled; the dismissal itself is left to
                // function.
                true
            }
            // A partially expanded sheet offers only expand; otherwise collapse appears only when
            // a partial stop exists, so an expanded sheet without one gets dismiss alone.
            if (state.currentValue == SheetValue.PartiallyExpanded) {
                receiver[SemanticsActions.Expand] = AccessibilityAction(expandLabel) {
                    scope.launch { state.expand() }
                    true
                }
            } else if (state.hasPartiallyExpandedState) {
                receiver[SemanticsActions.Collapse] = AccessibilityAction(collapseLabel) {
                    scope.launch { state.partialExpand() }
                    true
                }
            }
        }
    }
}
