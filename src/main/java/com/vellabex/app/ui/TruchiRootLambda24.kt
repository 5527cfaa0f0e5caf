/*
 * Turns two stored values plus an int into Compose content of the shape (Composer, changed flags),
 * with classId choosing one of seventeen bodies. Body 0, bodies 11 to 15 and the fallback pass
 * index and p2 on to app content functions. The other bodies drive lazy-layout item providers, a
 * transition, inline text children, composition locals, a ComposableLambdaImpl or a
 * SubcomposeLayout. Apart from body 4, those bodies ignore p2 and build their flags from index or
 * from the constant 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.vellabex.app.ui

import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.text.InlineChildren
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Constraints
import com.vellabex.app.call.CallState
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.ui.screens.AppInfoTab
import com.vellabex.app.ui.screens.ChatRowUi
import com.vellabex.app.ui.screens.appInfoTabContent
import com.vellabex.app.ui.screens.avatarPreviewContent
import com.vellabex.app.ui.screens.callStateContent
import com.vellabex.app.ui.screens.chatRowContent
import com.vellabex.app.ui.screens.compareRowContent
import com.vellabex.app.ui.screens.threadTimestampContent
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.info.CompareRow

// Composable-content lambda (composer, changed flags); classId selects which body runs.
class TruchiRootLambda24 : Function2<Any?, Any?, Unit> {
    /**
     * classId 16 and above, and negative values, all reach the threadTimestampContent branch.
     */
    val classId: Byte
    /**
     * first and second have no fixed type and are recast for each classId, so the constructor must
     * store the types that the chosen branch expects.
     */
    val first: Any?
    val index: Int
    /**
     * index is used three ways: as the item index for provider bodies, as a plain argument for app
     * content, and as raw changed flags for bodies 1 and 6 to 10.
     */
    val second: Any?
    constructor(index: Int, provider: LazyLayoutItemProvider, o: Any?) {
        // This constructor fixes classId at 4, the body that wraps provider.Item in its own skip
        // check.
        this.classId = 4
        this.first = provider
        this.index = index
        this.second = o
    }
    /**
     * Here the caller supplies classId, so this constructor can build any body, with o as first
     * and o1 as second.
     */
    constructor(b: Byte, index: Int, o: Any?, o1: Any?) {
        this.classId = b
        this.index = index
        this.first = o
        this.second = o1
    }
    constructor(
        provider: LazyLayoutItemProvider,
        index: Int,
        o: Any?,
        i1: Int,
        b: Byte,
    ) {
        this.classId = b
        this.first = provider
        this.index = index
        this.second = o
    }
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Unit =
        when (classId.toInt()) {
            0 -> engineStateContent(first as EngineState, second as ChatEngine, index, p1 as Composer, p2 as Int)
            // index or 1 sets the lowest bit before updateChangedFlags runs: index 4 becomes 5,
            // and 5 stays 5.
            1 -> (first as TransitionInstance).animateTo(second, p1 as Composer, updateChangedFlags(index or 1))
            2 -> (first as LazyListItemProviderImpl).Item(index, second, p1 as Composer, updateChangedFlags(1))
            3 -> (first as LazyGridItemProviderImpl).Item(index, second, p1 as Composer, updateChangedFlags(1))
            4 -> {
                val provider = first as LazyLayoutItemProvider
                val changed = p2 as Int
                // p1 must be a GapComposer here, not just any Composer, or the cast throws.
                val composer = p1 as GapComposer
                // For changed 2, (changed and 3) equals 2, so the call passes (false, 0) and the
                // composer may skip. For changed 0 or 3, the first argument is true and marks the
                // parameters as changed.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    provider.Item(index, second, composer, 0)
                } else {
                    // When the body does not run, skipToGroupEnd keeps what this group composed
                    // before.
                    composer.skipToGroupEnd()
                }
            }
            5 -> (first as PagerLazyLayoutItemProvider).Item(index, second, p1 as Composer, updateChangedFlags(1))
            6 -> InlineChildren(
                first as AnnotatedString,
                second as List<AnnotatedString.Range<Function3<String, Composer, Int, Unit>>>,
                p1 as Composer,
                updateChangedFlags(index or 1),
            )
            7 -> CompositionLocalProvider(first as ProvidedValue<*>, second as Function2<Composer, Int, Unit>, p1 as Composer, updateChangedFlags(index or 1))
            8 -> CompositionLocalProvider(first as Array<ProvidedValue<*>>, second as Function2<Composer, Int, Unit>, p1 as Composer, updateChangedFlags(index or 1))
            9 -> {
                (first as ComposableLambdaImpl).invoke(second, p1 as Composer, updateChangedFlags(index) or 1)
                Unit
            }
            10 -> SubcomposeLayout(
                first as Modifier,
                second as Function2<SubcomposeMeasureScope, Constraints, MeasureResult>,
                p1 as Composer,
                updateChangedFlags(index or 1),
            )
            // Bodies 11 to 15 and the fallback forward index as an ordinary argument and p2 as the
            // changed flags.
            11 -> compareRowContent(first as AppInfoCatalog, second as CompareRow, index, p1 as Composer, p2 as Int)
            12 -> appInfoTabContent(first as AppInfoTab, second as Function0<Unit>, index, p1 as Composer, p2 as Int)
            13 -> avatarPreviewContent(first as ImageBitmap, second as Function0<Unit>, index, p1 as Composer, p2 as Int)
            14 -> callStateContent(first as CallState, second as Function0<Unit>, index, p1 as Composer, p2 as Int)
            15 -> chatRowContent(first as ChatRowUi, second as Function1<Any?, Unit>, index, p1 as Composer, p2 as Int)
            else -> threadTimestampContent(first as String, second as Long, index, p1 as Composer, p2 as Int)
        }
}
