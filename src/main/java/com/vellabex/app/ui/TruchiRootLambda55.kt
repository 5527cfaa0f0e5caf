/*
 * Acts as a two-argument function in one of two modes, fixed by which public constructor built it.
 * Mode 0 forwards a ChatEngine, a reply reference string and three MutableStates, plus a ByteArray
 * and an Int from the caller, to rootLambda__lrKASVqqIeHEPFE_r6w_qqlF0k. Mode 1 is a composable
 * body: given a GapComposer and a changed mask, it emits a Box-style layout node whose modifier
 * reports global positioning, then composes an overlay lambda and a context menu inside that node.
 */
package com.vellabex.app.ui

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import com.vellabex.app.data.ChatEngine
import kotlin.Unit

/**
 * The private constructor leaves every field null. Each public constructor fills one disjoint
 * group of fields and sets classId to match, and invoke casts that group back to non-null types.
 */
class TruchiRootLambda55 private constructor() : Function2<Any, Any, Any> {
    private var engine: ChatEngine? = null
    private var replyRef: String? = null
    private var replyAuthor: MutableState<*>? = null
    private var replyText: MutableState<*>? = null
    private var replyJid: MutableState<*>? = null
    private var ev: Modifier? = null
    private var measured: MutableState<*>? = null
    private var overlay: ComposableLambdaImpl? = null
    private var provider: BasicTextContextMenuProvider? = null
    private var noMenuRequest: Function0<Any>? = null
    /**
     * 0 selects the reply-forwarding branch and any other value selects the composable branch;
     * only the second public constructor sets 1.
     */
    private var classId: Byte = 0

    constructor(
        engine: ChatEngine,
        replyRef: String,
        replyAuthor: MutableState<*>,
        replyText: MutableState<*>,
        replyJid: MutableState<*>
    ) : this() {
        this.engine = engine
        this.replyRef = replyRef
        this.replyAuthor = replyAuthor
        this.replyText = replyText
        this.replyJid = replyJid
        classId = 0
    }

    constructor(
        ev: Modifier,
        measured: MutableState<*>,
        overlay: ComposableLambdaImpl,
        provider: BasicTextContextMenuProvider,
        noMenuRequest: Function0<Any>
    ) : this() {
        this.ev = ev
        this.measured = measured
        this.overlay = overlay
        this.provider = provider
        this.noMenuRequest = noMenuRequest
        classId = 1
    }

    override fun invoke(param0: Any, param1: Any): Any =
        when (classId.toInt()) {
            0 -> rootLambda__lrKASVqqIeHEPFE_r6w_qqlF0k(
            engine as ChatEngine,
            replyRef as String,
            replyAuthor as MutableState<*>,
            replyText as MutableState<*>,
            replyJid as MutableState<*>,
            param0 as ByteArray,
            param1 as Int
        )
            else -> {
                val modifier = ev as Modifier
                val impl = overlay as ComposableLambdaImpl
                val menuProvider = provider as BasicTextContextMenuProvider
                val function = noMenuRequest as Function0<Any>
                val composer = param0 as GapComposer
                val changed = param1 as Int
                // The body runs unless the low two bits of changed are 2 and the composer allows
                // skipping: changed = 2 may skip, while changed = 1 gives 1 and 3 = 1 and forces
                // composition.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    var onPositioned = composer.rememberedValue()
                    // Composer.Empty marks the first composition. The TruchiRootLambda4 built here
                    // from measured is stored, so later recompositions reuse the same callback
                    // instance instead of allocating a new one.
                    if (onPositioned === Composer.Empty) {
                        onPositioned = TruchiRootLambda4(measured as MutableState<*>, 7.toByte())
                        composer.updateRememberedValue(onPositioned)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val positionedModifier =
                        modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
                    // Box node holding the overlay content and the context menu
                    val policy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    // The key hash, composition locals and materialized modifier are read before
                    // startReusableNode, so they come from the surrounding group.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val materialized = composer.materializeModifier(positionedModifier)
                    composer.startReusableNode()
                    // A new LayoutNode is created only while inserting. On recomposition the
                    // existing node is reused, and the setters below apply only the values that
                    // differ.
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Children are composed between startReusableNode and end(true), so the
                    // overlay content and then the context menu become the node's children in that
                    // order, with the later child drawn on top.
                    impl.invoke(composer, 0)
                    menuProvider.ContextMenu(function, composer, 6)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
}
