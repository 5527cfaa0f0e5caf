/*
 * Packs many two-argument composable callbacks into one class; each receives a Composer and an Int
 * of change flags. A constructor fixes a numeric tag, three captured objects and an Int, and
 * invoke() casts them to the types its tag expects. Tags 1 through 14 call a composable directly,
 * with flags built by Updater.updateChangedFlags, and return Unit. Tag 0 and tags 15 and up pass
 * f$3 and the caller's changed value straight to a static function and return its result. The
 * constructors differ in which slot each argument lands in, so the one used must match the casts
 * of its tag.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUiKt
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.foundation.text.TextLinkScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionState
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.material3.internal.BasicTooltipKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope

import com.vellabex.app.call.CallState
import com.vellabex.app.call.EndedCall
import com.vellabex.app.ui.PermissionsIntroKt
import com.vellabex.core.info.AppInfoCatalog

import kotlin.io.CloseableKt

import okhttp3.Cookie.Companion

class `CallsKt$$ExternalSyntheticLambda1` : Function2<Any?, Any?, Any?> {
    // Selects which lambda body invoke() runs with the captured values.
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$3`: Int
    @JvmField val `f$2`: Any?

    constructor(tooltipStateImpl: TooltipStateImpl?, mutableState: MutableState<*>?, composableLambdaImpl: ComposableLambdaImpl?, flags: Int) {
        // Tag 9 is the WrappedAnchor branch. It reads the tooltip state from f$0, the MutableState
        // from f$1 and the content from f$2, and flags becomes f$3.
        this.`$r8$classId` = 9
        this.`f$0` = tooltipStateImpl
        this.`f$1` = mutableState
        this.`f$2` = composableLambdaImpl
        this.`f$3` = flags
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val classId = this.`$r8$classId`
        val flags = this.`f$3`
        // Held once so that each composable branch can yield it as the result of invoke().
        val unit = Unit
        val captured2 = this.`f$2`
        val captured1 = this.`f$1`
        val captured0 = this.`f$0`
        return when (classId.toInt()) {
            // Both the stored f$3 and the live changed argument go to the callee, which handles
            // the flags itself; tags 15 and up follow the same shape.
            0 -> CallsKt.`$r8$lambda$5VBHbBUelwpAQMaM45bxgXv8dco`(captured0 as List<*>, captured1 as Function1<*, *>, captured2 as Function2<*, *, *>, this.`f$3`, composer as Composer, changed as Int)
            1 -> {
                val contextMenuColors = captured0 as ContextMenuColors
                // Tags 1, 3 to 9 and 11 to 14 share this pattern: they ignore the caller's changed
                // argument and rebuild the flags from f$3 with the lowest bit set.
                ContextMenuUiKt.ContextMenuColumn(contextMenuColors, captured1 as Modifier, captured2 as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            2 -> {
                val lazyLayoutItemProvider = captured0 as LazyLayoutItemProvider
                // f$3 is not a mask here. It goes to SkippableItem as its third argument, between
                // the f$1 and f$2 captures, and the flag value comes from the constant 1.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                LazyLayoutKt.SkippableItem_JVlU9Rs(lazyLayoutItemProvider, this.`f$1`, this.`f$3`, this.`f$2`, composer as Composer, updateChangedFlags)
                unit
            }
            3 -> {
                val lazySaveableStateHolder = captured0 as LazySaveableStateHolder
                lazySaveableStateHolder.SaveableStateProvider(captured1 as Any, captured2 as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            4 -> {
                val textLinkScope = captured0 as TextLinkScope
                textLinkScope.StyleAnnotation(captured2 as Array<*>, captured1 as Function1<*, *>, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            5 -> {
                val textContextMenuSession = captured0 as TextContextMenuSession
                DefaultTextContextMenuDropdownProvider_androidKt.OpenContextMenu(textContextMenuSession, captured1 as TextContextMenuDataProvider, captured2 as Function0<*>, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            6 -> {
                Companion.ProvideBasicTextContextMenu(captured0 as Modifier, captured1 as ProvidableCompositionLocal<*>, captured2 as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            7 -> {
                SimpleLayoutKt.HandlePopup(captured0 as OffsetProvider, captured1 as Alignment, captured2 as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            8 -> {
                SimpleLayoutKt.SelectionContainer(captured0 as Modifier, captured1 as SelectionState, captured2 as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            9 -> {
                BasicTooltipKt.WrappedAnchor(captured0 as TooltipStateImpl, captured1 as MutableState<*>, captured2 as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            10 -> {
                (captured0 as ComposableLambdaImpl).invoke(captured1, captured2, composer as Composer, Updater.updateChangedFlags(flags) or 1)
                unit
            }
            11 -> {
                val saveableStateHolderImpl = captured0 as SaveableStateHolderImpl
                saveableStateHolderImpl.SaveableStateProvider(captured1 as Any, captured2 as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            12 -> {
                val subcomposeLayoutState = captured0 as SubcomposeLayoutState
                RulerKt.SubcomposeLayout(subcomposeLayoutState, captured1 as Modifier, captured2 as Function2<*, *, *>, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            13 -> {
                val lifecycleOwner = captured0 as LifecycleOwner
                // f$2 holds the effect scope and f$1 the Function1, the reverse of the usual slot
                // use. Tag 14 below has the same layout, with the start/stop scope instead.
                CloseableKt.LifecycleResumeEffectImpl(lifecycleOwner, captured2 as LifecycleResumePauseEffectScope, captured1 as Function1<*, *>, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            14 -> {
                val lifecycleOwner = captured0 as LifecycleOwner
                CloseableKt.LifecycleStartEffectImpl(lifecycleOwner, captured2 as LifecycleStartStopEffectScope, captured1 as Function1<*, *>, composer as Composer, Updater.updateChangedFlags(flags or 1))
                unit
            }
            15 -> PermissionsIntroKt.`$r8$lambda$StZJz3BKI16_lfGjYqRcwzKLdmw`(captured0 as ImageVector, captured1 as String, captured2 as String, this.`f$3`, composer as Composer, changed as Int)
            16 -> {
                val appInfoTab = captured2 as AppInfoTab
                AppInfoKt.`$r8$lambda$6_C05ruG8AGNJ7urqGCtGA1H9BU`(captured0 as AppInfoCatalog, appInfoTab, captured1 as Function1<*, *>, this.`f$3`, composer as Composer, changed as Int)
            }
            // Tag 16 reads the AppInfoTab from f$2 and the catalog from f$0. Tag 17 instead reads
            // the catalog from f$2 and a List from f$0, so the two tags need different slot
            // layouts.
            17 -> AppInfoKt.`$r8$lambda$W9vLgcpIRmfEtv_M3V_fKhjzRxI`(captured2 as AppInfoCatalog, captured0 as List<*>, captured1 as Function1<*, *>, this.`f$3`, composer as Composer, changed as Int)
            18 -> AvatarPickerKt.`$r8$lambda$Wjfl47d_atHk7039OVMlF0WBPPE`(captured0 as ByteArray, captured1 as Function0<*>, captured2 as Function0<*>, this.`f$3`, composer as Composer, changed as Int)
            // f$2 is read as a Function0 and f$1 as a Function1, the layout that the constructor
            // with a Function1 third parameter produces.
            19 -> CallScreenKt.`$r8$lambda$Wja1lOAClpeiBqau6JrC0lANlhI`(captured0 as CallState, captured2 as Function0<*>, captured1 as Function1<*, *>, this.`f$3`, composer as Composer, changed as Int)
            20 -> {
                val endedCall = captured0 as EndedCall
                CallScreenKt.`$r8$lambda$tCd6YTKzOrEX53Ol6D7J2t5vgGA`(endedCall, captured1 as ImageBitmap, captured2 as Function0<*>, this.`f$3`, composer as Composer, changed as Int)
            }
            21 -> CallsKt.`$r8$lambda$EEKZDItAWyHIfIUz3nl23dCvm3U`(captured0 as CallRowUi, captured1 as Function1<*, *>, captured2 as Function2<*, *, *>, this.`f$3`, composer as Composer, changed as Int)
            // Tag 22 is the last explicit case. Any other tag, including 23 and negative bytes,
            // runs the branch that casts f$0 to SharedFileUi.
            22 -> ChatInfoKt.`$r8$lambda$Oy7ZLFp9fkg9DXRlRju0boipIVw`(captured0 as String, captured1 as Function0<*>, captured2 as Function3<*, *, *, *>, this.`f$3`, composer as Composer, changed as Int)
            else -> ChatInfoKt.`$r8$lambda$EpBPXoxpBMDbSB_Yi5WssBlWJLc`(captured0 as SharedFileUi, captured1 as Function1<*, *>, captured2 as Function0<*>, this.`f$3`, composer as Composer, changed as Int)
        }
    }

    constructor(lazyLayoutItemProvider: LazyLayoutItemProvider?, value: Any?, number: Int, otherValue: Any?, extra: Int) {
        // Tag 2 is fixed for the SkippableItem branch. value and otherValue land in f$1 and f$2
        // and number in f$3, matching the order that branch passes them on.
        this.`$r8$classId` = 2
        this.`f$0` = lazyLayoutItemProvider
        this.`f$1` = value
        this.`f$3` = number
        this.`f$2` = otherValue
    }

    constructor(appInfoCatalog: AppInfoCatalog?, list: List<*>?, function: Function1<*, *>?, flags: Int) {
        // Tag 17 is fixed here. The catalog goes to f$2 and the list to f$0 because the tag 17
        // branch casts those slots that way.
        this.`$r8$classId` = 17
        this.`f$2` = appInfoCatalog
        this.`f$0` = list
        this.`f$1` = function
        this.`f$3` = flags
    }

    constructor(capture0: Any?, capture1: Any?, capture2: Any?, flags: Int, classId: Byte) {
        // General form: the caller chooses the tag and the slot for each capture, and a mismatch
        // surfaces only as a cast failure once invoke() runs.
        this.`$r8$classId` = classId
        this.`f$0` = capture0
        this.`f$1` = capture1
        this.`f$2` = capture2
        this.`f$3` = flags
    }

    /**
     * The second argument is stored in f$2 and the third in f$1. When the third argument's static
     * type is a Function1, Kotlin overload resolution prefers this constructor over the all-Any?
     * one. Argument order must then follow this layout, which matches the casts of tags 13, 14 and
     * 19.
     */
    constructor(capture0: Any?, capture2: Any?, function: Function1<*, *>?, flags: Int, classId: Byte) {
        this.`$r8$classId` = classId
        this.`f$0` = capture0
        this.`f$2` = capture2
        this.`f$1` = function
        this.`f$3` = flags
    }
}
