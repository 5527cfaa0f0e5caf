/*
 * Two-argument lambda with four untyped slots, where the constructor used picks one of four
 * bodies: startCallWithPermissions, sendCoordinates, a MaterialTheme wrapper, or a composed layout
 * node built on the box measure policy. The layout body remembers two callbacks tied to state in a
 * fixed order. It then creates or reuses the node, sets its properties, composes the content and a
 * context menu inside it, and closes the node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.vellabex.app.CallActivityLambda5
import com.vellabex.app.data.ChatEngine

// Lambda with two arguments; classId selects which body runs.
class TruchiRootLambda31 : Function2<Any?, Any?, Unit> {
    /**
     * The only values the constructors set are 0, 1, 2 and 3; value 3 reaches the sendCoordinates
     * branch.
     */
    val classId: Byte
    /**
     * For classId 3 the string goes in first and the engine in second, and invoke reads them back
     * in that same swapped order.
     */
    val first: Any?
    val second: Any?
    val fourth: Any?
    val third: Any?
    constructor(modifier: Modifier, state: MutableState<Any?>, impl: ComposableLambdaImpl, provider: BasicTextContextMenuProvider) {
        this.classId = 1
        this.first = modifier
        this.third = state
        this.second = impl
        this.fourth = provider
    }
    constructor(engine: ChatEngine, s: String, function: Function0<Unit>, state: MutableState<Any?>) {
        this.classId = 3
        this.second = engine
        this.first = s
        this.fourth = function
        this.third = state
    }
    constructor(permissions: CallPermissions, engine: ChatEngine, state: MutableState<Any?>, state1: MutableState<Any?>) {
        this.classId = 0
        this.first = permissions
        this.second = engine
        this.third = state
        this.fourth = state1
    }
    constructor(scheme: ColorScheme, shapes: Shapes, typography: Typography, function: Function2<Any?, Any?, Unit>, i: Int) {
        this.classId = 2
        this.first = scheme
        this.second = shapes
        this.third = typography
        this.fourth = function
    }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Unit =
        when (classId.toInt()) {
            // In this branch p1 must be a String and p2 a Boolean.
            0 -> startCallWithPermissions(first as CallPermissions, second as ChatEngine, third as MutableState<Any?>, fourth as MutableState<Any?>, p1 as String, p2 as Boolean)
            1 -> {
                val modifier = first as Modifier
                val state = third as MutableState<Any?>
                val content = second as ComposableLambdaImpl
                val provider = fourth as BasicTextContextMenuProvider
                val changed = p2 as Int
                // p1 must be a GapComposer, and p2 carries the changed flags tested on the next
                // line.
                val composer = p1 as GapComposer
                // changed 2 passes (false, 0), which lets the composer skip rebuilding; changed 0
                // or 3 passes true, which marks the parameters as changed.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // rememberedValue returns Composer.Empty on first composition, so a new
                    // TruchiRootLambda4 over state is stored once and later passes reuse it.
                    var onPositioned = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (onPositioned === empty) {
                        onPositioned = TruchiRootLambda4(state, 8)
                        composer.updateRememberedValue(onPositioned)
                    }
                    // Through onGloballyPositioned, the remembered callback receives this node's
                    // LayoutCoordinates whenever its global position is reported.
                    val positionedModifier = modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val nodeModifier = composer.materializeModifier(positionedModifier)
                    // startReusableNode is paired with end(true) at the bottom. Between them, an
                    // inserting pass creates a new ComposeUiNode while recomposition reuses the
                    // current node through useNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The node's properties go through Updater in this order: measure policy,
                    // composition locals and key hash, then the modifier after reconcile.
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    updater.set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    updater.set(nodeModifier, ComposeUiNode.SetModifier)
                    // content and the context menu below are both composed while the node is open,
                    // so both become its children, with content first.
                    content.invoke(composer, 0)
                    // Remembered values are matched by position, so this second slot must always
                    // follow the first. The dismiss callback also closes over the same state.
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = CallActivityLambda5(state, 8)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // ContextMenu gets the fixed flags value 6, not a value derived from changed.
                    provider.ContextMenu(onDismiss as Function0<Unit>, composer, 6)
                    // Closes the node that startReusableNode opened.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Flags here are the constant 1 passed through updateChangedFlags, and p2 is not read.
            // The fallback branch below needs p1 and p2 to be Doubles.
            2 -> MaterialTheme(first as ColorScheme, second as Shapes, third as Typography, fourth as Function2<Composer, Int, Unit>, p1 as Composer, updateChangedFlags(1))
            else -> sendCoordinates(second as ChatEngine, first as String, fourth as Function0<Unit>, third as MutableState<Any?>, p1 as Double, p2 as Double)
        }
}
