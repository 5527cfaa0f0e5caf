/*
 * Packs four two-argument bodies into one function object holding up to four captured values.
 * Branch 0 forwards a string and a boolean to handleCallRequest with permissions, the engine and
 * two states. Branch 2 applies MaterialTheme with a captured scheme, shapes, typography and
 * content, and the last branch hands two doubles to onLocationPicked. Branch 1 emits a layout node
 * around captured content, passes its global position to a callback built from a captured state,
 * and attaches a context menu whose dismiss callback is built from the same state.
 */
@file:Suppress("UNCHECKED_CAST")

package com.vellabex.app.ui

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import com.vellabex.app.CallActivityKtExternalSyntheticLambda5
import com.vellabex.app.data.ChatEngine

/**
 * Shared body for several two-argument lambdas capturing up to four values;
 * [switching_field] selects which one runs.
 */
class TruchiRootKtExternalSyntheticLambda37 : (Any?, Any?) -> Any? {
    /**
     * 0, 1 and 2 have their own branches; any other value, including the 3 set by the chatId
     * constructor, runs onLocationPicked.
     */
    val switching_field: Byte
    /**
     * The four slots hold different types per branch, and the constructors do not fill them in
     * parameter order, so check the matching constructor before changing a cast.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(scheme: ColorScheme, shapes: Shapes, typography: Typography, content: (Composer, Int) -> Unit, changed: Int) {
        // Branch 2 reads these slots in this order and always sends MaterialTheme the flags
        // updateChangedFlags(1).
        switching_field = 2
        first = scheme
        second = shapes
        third = typography
        fourth = content
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (switching_field.toInt()) {
            0 -> return handleCallRequest(first as CallPermissions, second as ChatEngine, third as MutableState<*>, fourth as MutableState<*>, p1 as String, p2 as Boolean)
            1 -> {
                val modifier = first as Modifier
                val state = third as MutableState<*>
                val content = second as ComposableLambdaImpl
                val provider = fourth as BasicTextContextMenuProvider
                val intValue = p2 as Int
                // Low two bits equal to 2 count as unchanged; with bit 0, this decides whether the
                // node is emitted or the whole group is skipped.
                val changed = (intValue and 3) != 2
                val composer = p1 as GapComposer
                if (composer.shouldExecute(changed, intValue and 1)) {
                    // Remembered values come back in the order they were stored, so this read and
                    // the dismiss-callback read below must keep their order; Composer.Empty means
                    // nothing is stored yet, so each callback is built once from state.
                    var positionCallback: Any? = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (positionCallback === empty) {
                        positionCallback = TruchiRootKtExternalSyntheticLambda1(state, 8.toByte())
                        composer.updateRememberedValue(positionCallback)
                    }
                    val positioned = modifier.onGloballyPositioned(positionCallback as (LayoutCoordinates) -> Unit)
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, positioned)
                    // Emit a box layout node holding the content and its context menu.
                    composer.startReusableNode()
                    // On first composition a new LayoutNode is created; on later passes the
                    // existing node is reused, and the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Content runs between startReusableNode and end(true), so it is composed as
                    // children of this node.
                    content.invoke(composer, 0)
                    var dismissCallback: Any? = composer.rememberedValue()
                    if (dismissCallback === empty) {
                        dismissCallback = CallActivityKtExternalSyntheticLambda5(state, 8.toByte())
                        composer.updateRememberedValue(dismissCallback)
                    }
                    // The menu is composed in the same node after the content, with fixed flags 6.
                    provider.ContextMenu(dismissCallback as () -> Unit, composer, 6)
                    // Closes the node opened by startReusableNode, which every executing pass must
                    // do.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                MaterialTheme(first as ColorScheme, second as Shapes, third as Typography, fourth as (Composer, Int) -> Unit, p1 as Composer, Updater.updateChangedFlags(1))
                return Unit
            }
            else -> return onLocationPicked(second as ChatEngine, first as String, fourth as () -> Unit, third as MutableState<*>, p1 as Double, p2 as Double)
        }
    }

    /**
     * Content goes to second and state to third, matching the casts in branch 1.
     */
    constructor(modifier: Modifier, state: MutableState<*>, content: ComposableLambdaImpl, provider: BasicTextContextMenuProvider) {
        switching_field = 1
        first = modifier
        third = state
        second = content
        fourth = provider
    }

    /**
     * Selector 3 reaches the last branch, which reads the engine from second and chatId from
     * first.
     */
    constructor(engine: ChatEngine, chatId: String, onDone: () -> Unit, state: MutableState<*>) {
        switching_field = 3
        second = engine
        first = chatId
        fourth = onDone
        third = state
    }

    /**
     * Branch 0 reads the slots in the order they are stored here.
     */
    constructor(permissions: CallPermissions, engine: ChatEngine, state: MutableState<*>, otherState: MutableState<*>) {
        switching_field = 0
        first = permissions
        second = engine
        third = state
        fourth = otherState
    }
}
