/*
 * Packs two captured values and a class id into a three-argument function whose invoke picks one
 * of six behaviours by the id. Id 0 forwards to a TruchiRootKt helper, 1 draws context menu
 * content, and 2 chooses the bound a pager settles on. Id 3 builds a Modifier driven by an
 * animated Offset, 4 applies a typeface span to a range of text, and any other id forwards to
 * InlineList.callUndeliveredElement. Each branch casts the captured pair and the call arguments to
 * its own types, so callers must pair each id with matching values.
 */
package com.vellabex.app.ui

import android.graphics.Typeface
import android.text.Spannable
import androidx.camera.video.`Recorder$3`
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.PagerStateKt
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.material3.`NavigationBarKt$$ExternalSyntheticLambda3`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.`AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.telecom.internal.`CallSession$onEvent$1`
import com.google.common.base.Ascii
import com.vellabex.app.data.ChatEngine
import com.vellabex.core.api.ReportReason
import kotlinx.coroutines.internal.InlineList
import kotlin.coroutines.CoroutineContext

class `TruchiRootKt$$ExternalSyntheticLambda149` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?

    constructor(`f$0`: Any?, `f$1`: Any?, classId: Byte) {
        // The id given here fixes which branch every later invoke call takes.
        this.`$r8$classId` = classId
        this.`f$0` = `f$0`
        this.`f$1` = `f$1`
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o2: Any?, o3: Any?): Any? {
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                return TruchiRootKt.`$r8$lambda$f8QOd9_z55jX_7wcOFWOtMabmC4`(`f$0` as ChatEngine, `f$1` as String, o as ReportReason, o2 as String, o3 as Function0<*>)
            }
            1 -> {
                val function = `f$0` as Function1<Any?, Any?>
                val colors = `f$1` as ContextMenuColors
                val columnScope = o as ColumnScope
                val composer = o2 as Composer
                val intValue = o3 as Int
                val gapComposer = composer as GapComposer
                // The first shouldExecute argument is false only when bits 0x11 of the third
                // argument equal 0x10; when shouldExecute declines, skipToGroupEnd leaves the
                // earlier output in place.
                if (gapComposer.shouldExecute((intValue and 0x11) != 0x10, intValue and 0x1)) {
                    // A single ContextMenuScope is remembered and reused across recompositions.
                    var rememberedValue = gapComposer.rememberedValue()
                    if (rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = ContextMenuScope()
                        gapComposer.updateRememberedValue(rememberedValue)
                    }
                    val contextMenuScope = rememberedValue as ContextMenuScope
                    // Clearing before function runs means the scope holds only what this pass
                    // adds, and Content then draws that with the captured colors.
                    contextMenuScope.composables.clear()
                    function.invoke(contextMenuScope)
                    contextMenuScope.`Content$foundation`(colors, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Picks the bound the pager settles on from the fling velocity and the current drag progress
                val pagerState = `f$0` as PagerState
                val layoutDirection = `f$1` as LayoutDirection
                val velocity = o as Float
                var lowerBoundOffset = o2 as Float
                val upperBoundOffset = o3 as Float
                // The direction is inverted for horizontal pagers in a layout direction other than
                // Ltr.
                var scrollingForward = Ascii.isScrollingForward(pagerState, velocity)
                if (pagerState.layoutInfo.orientation != Orientation.Vertical && layoutDirection != LayoutDirection.Ltr) {
                    scrollingForward = !scrollingForward
                }
                val pageSize = pagerState.layoutInfo.pageSize
                val pageOffset: Float
                // A zero page size gives an offset of 0 instead of a division by zero; otherwise
                // the offset is the drag delta in pages, and pageFraction keeps the part after
                // whole pages, truncating toward zero (1.3 gives 0.3, -1.3 gives -0.3).
                if (pageSize == 0) {
                    pageOffset = 0.0f
                } else {
                    pageOffset = Ascii.dragGestureDelta(pagerState) / pageSize
                }
                val pageFraction = pageOffset - pageOffset.toInt()
                val density = pagerState.density
                // 0: no fling, 1: forward fling, 2: backward fling
                var flingDirection = 0
                // A fling needs a speed of at least 400 dp converted to pixels; at density 2 that
                // is 800, so a velocity of 500 counts as no fling.
                if (!(Math.abs(velocity) < density.toPx_0680j_4(400.0f))) {
                    if (velocity > 0.0f) {
                        flingDirection = 1
                    } else {
                        flingDirection = 2
                    }
                }
                // Without a fling, a drag past half a page snaps to the upper bound when scrolling
                // forward and keeps the lower bound otherwise.
                if (flingDirection == 0) {
                    if (Math.abs(pageFraction) > 0.5f) {
                        if (scrollingForward) {
                            lowerBoundOffset = upperBoundOffset
                        }
                    } else {
                        // For shorter drags the threshold is 56 dp or half a page, whichever is
                        // less, as a fraction of the page: a 1000 px page at density 2 gives
                        // min(112, 500) / 1000 = 0.112.
                        val absOffset = Math.abs(pageOffset)
                        val pageDensity = pagerState.density
                        val unitDensity = PagerStateKt.UnitDensity
                        val threshold = Math.abs(Math.min(pageDensity.toPx_0680j_4(56.0f), pagerState.`getPageSize$foundation`() / 2.0f) / pagerState.`getPageSize$foundation`())
                        // Past the threshold, the upper bound is chosen when not scrolling
                        // forward; below it, the bound with the smaller magnitude wins and a tie
                        // goes to the upper one, so an 80 px drag (0.08 of that page) settles on
                        // the nearer bound.
                        if (if (absOffset >= threshold) !scrollingForward else !(Math.abs(lowerBoundOffset) < Math.abs(upperBoundOffset))) {
                            lowerBoundOffset = upperBoundOffset
                        }
                    }
                } else if (flingDirection != 1) {
                    if (flingDirection != 2) {
                        lowerBoundOffset = 0.0f
                    }
                } else {
                    lowerBoundOffset = upperBoundOffset
                }
                return lowerBoundOffset
            }
            3 -> {
                val function0 = `f$0` as Function0<Any?>
                val function1 = `f$1` as Function1<Any?, Any?>
                val modifier = o as Modifier
                val composer = o2 as Composer
                o3 as Int
                val gapComposer = composer as GapComposer
                // The four rememberedValue reads below are positional slots inside this replace
                // group, so they must keep the same order on every composition until end(false)
                // closes the group.
                gapComposer.startReplaceGroup(759876635)
                var rememberedValue = gapComposer.rememberedValue()
                if (rememberedValue === Composer.Companion.Empty) {
                    // derivedStateOf wraps the function0 seen at first composition; the slot is
                    // filled again only while it is empty.
                    rememberedValue = SnapshotStateKt__DerivedStateKt.derivedStateOf(function0)
                    gapComposer.updateRememberedValue(rememberedValue)
                }
                val state = rememberedValue as State<*>
                var rememberedAnimatable = gapComposer.rememberedValue()
                // On first composition the Animatable starts at the derived Offset's current value
                // and uses SelectionMagnifierKt's converter and displacement threshold.
                if (rememberedAnimatable === Composer.Companion.Empty) {
                    val value = state.value as Offset
                    val packedValue = value.packedValue
                    val converter = SelectionMagnifierKt.UnspecifiedSafeOffsetVectorConverter
                    val threshold = SelectionMagnifierKt.OffsetDisplacementThreshold
                    val offset = Offset(threshold)
                    rememberedAnimatable = Animatable(value, converter, offset, 8)
                    gapComposer.updateRememberedValue(rememberedAnimatable)
                }
                val animatable = rememberedAnimatable as Animatable<*, *>
                val changedInstance = gapComposer.changedInstance(animatable)
                var effect = gapComposer.rememberedValue()
                // The effect object is rebuilt only when the Animatable instance changes; the
                // LaunchedEffect itself is keyed on Unit.
                if (changedInstance || effect === Composer.Companion.Empty) {
                    effect = `CallSession$onEvent$1`(state, animatable, null, 17.toByte())
                    gapComposer.updateRememberedValue(effect)
                }
                Updater.LaunchedEffect(gapComposer, Unit, effect as Function2<*, *, *>)
                val internalState = animatable.internalState
                val changed = gapComposer.changed(internalState)
                var lambda = gapComposer.rememberedValue()
                // The lambda over internalState is rebuilt when that state object changes, and
                // function1 turns it into the Modifier this branch returns.
                if (changed || lambda === Composer.Companion.Empty) {
                    lambda = `NavigationBarKt$$ExternalSyntheticLambda3`(internalState, 1.toByte())
                    gapComposer.updateRememberedValue(lambda)
                }
                val resultModifier = function1.invoke(lambda as Function0<*>) as Modifier
                gapComposer.end(false)
                return resultModifier
            }
            4 -> {
                val spannable = `f$0` as Spannable
                val intrinsicsLambda = `f$1` as `AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
                val spanStyle = o as SpanStyle
                val start = o2 as Int
                val end = o3 as Int
                val fontFamily = spanStyle.fontFamily
                // Missing attributes fall back to FontWeight.Normal, style 0 and synthesis 65535
                // before resolution through the paragraph's FontFamilyResolverImpl.
                val fontWeight = spanStyle.fontWeight ?: FontWeight.Normal
                val fontStyle = spanStyle.fontStyle
                val value = fontStyle?.value ?: 0
                val fontSynthesis = spanStyle.fontSynthesis
                val value2 = fontSynthesis?.value ?: 65535
                // The paragraph intrinsics are read from f$0 of the captured lambda, so f$1 must
                // be that lambda type and must hold an AndroidParagraphIntrinsics.
                val androidParagraphIntrinsics = intrinsicsLambda.`f$0` as AndroidParagraphIntrinsics
                val resolved = (androidParagraphIntrinsics.fontFamilyResolver as FontFamilyResolverImpl).resolve_DPcqOEQ(fontFamily, fontWeight, value, value2)
                val typeface: Typeface
                if (resolved !is TypefaceResult.Immutable) {
                    // Keep the non-immutable result so its typeface can be re-resolved later
                    val recorder = `Recorder$3`(resolved, androidParagraphIntrinsics.resolvedTypefaces)
                    androidParagraphIntrinsics.resolvedTypefaces = recorder
                    typeface = recorder.`this$0` as Typeface
                } else {
                    typeface = resolved.value as Typeface
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
                // start..end does not pick up the typeface.
                spannable.setSpan(TypefaceSpan(typeface, 0.toByte()), start, end, 33)
                return Unit
            }
            else -> {
                val throwable = o as Throwable
                // Any other id passes f$0 as a function, f$1, and the third argument as a
                // coroutine context to InlineList.callUndeliveredElement, then returns Unit.
                InlineList.callUndeliveredElement(`f$0` as Function1<*, *>, `f$1`, o3 as CoroutineContext)
                return Unit
            }
        }
    }
}
