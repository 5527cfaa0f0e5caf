/*
 * Packs twenty composable bodies into one two-argument function object. A constructor stores a
 * selector byte, two captured values and an int, and invoke casts its arguments to a Composer and
 * change flags before the selector picks a branch. Some branches emit items from lazy list, grid,
 * pager or general item providers. Others run composition-local providers, inline text children or
 * a subcompose layout, and the rest call screen restart functions with the captured int and the
 * incoming flags.
 */
@file:Suppress("UNCHECKED_CAST")

package com.vellabex.app.ui

import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.text.InlineChildren
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.AnnotatedString

import com.vellabex.app.call.CallState
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.EngineState
import com.vellabex.app.ui.screens.AppInfoTab
import com.vellabex.app.ui.screens.ChatRowUi
import com.vellabex.app.ui.screens.OutgoingVideoUi
import com.vellabex.app.ui.screens.appInfoTabRestart
import com.vellabex.app.ui.screens.appearanceScreenRestart
import com.vellabex.app.ui.screens.chatRowItemRestart
import com.vellabex.app.ui.screens.comparisonCardRestart
import com.vellabex.app.ui.screens.iconTextRestart
import com.vellabex.app.ui.screens.identityCardRestart
import com.vellabex.app.ui.screens.outgoingVideoRestart
import com.vellabex.app.ui.screens.ringingScreenRestart
import com.vellabex.app.ui.screens.textWithTimeRestart
import com.vellabex.core.info.AppInfoCatalog
import com.vellabex.core.info.CompareRow
import com.vellabex.core.session.Appearance

/**
 * Shared body for several composable lambdas taking a composer and its change flags;
 * [switching_field] selects which one runs.
 */
class TruchiRootKtExternalSyntheticLambda30 : (Any?, Any?) -> Any? {
    /**
     * Branches 0 to 18 are explicit; any other value, negative bytes included, reaches
     * textWithTimeRestart.
     */
    val switching_field: Byte
    val first: Any?
    val second: Any?
    val number: Int

    /**
     * Fixes the selector at 4, so number is the item index handed to provider.Item.
     */
    constructor(number: Int, provider: LazyLayoutItemProvider, key: Any?) {
        switching_field = 4
        first = provider
        this.number = number
        second = key
    }

    /**
     * Each branch casts p1 and the captured values to its own types, so a selector paired with the
     * wrong values fails with ClassCastException here, not in a constructor.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (switching_field.toInt()) {
            0 -> return chatRowRestart(first as EngineState, second as ChatEngine, number, p1 as Composer, p2 as Int)
            // The low bit of number is forced on before updateChangedFlags, so number 6 is sent as
            // 7.
            1 -> {
                (first as TransitionInstance).`animateTo$animation_core`(second, p1 as Composer, Updater.updateChangedFlags(number or 1))
                return Unit
            }
            // In branches 2, 3 and 5, number is an item index, and the incoming p2 is ignored in
            // favour of constant flags.
            2 -> {
                (first as LazyListItemProviderImpl).Item(number, second, p1 as Composer, Updater.updateChangedFlags(1))
                return Unit
            }
            3 -> {
                (first as LazyGridItemProviderImpl).Item(number, second, p1 as Composer, Updater.updateChangedFlags(1))
                return Unit
            }
            4 -> {
                val provider = first as LazyLayoutItemProvider
                val intValue = p2 as Int
                // Low two bits equal to 2 mean the caller saw no change: p2 = 2 gives false and p2
                // = 3 gives true, while bit 0 goes separately to shouldExecute.
                val changed = (intValue and 3) != 2
                val composer = p1 as GapComposer
                // Only re-run the item when its inputs changed.
                if (composer.shouldExecute(changed, intValue and 1)) {
                    provider.Item(number, second, composer, 0)
                } else {
                    // Leaves the item's earlier output in place instead of running Item again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                (first as PagerLazyLayoutItemProvider).Item(number, second, p1 as Composer, Updater.updateChangedFlags(1))
                return Unit
            }
            6 -> {
                InlineChildren(first as AnnotatedString, second as List<*>, p1 as Composer, Updater.updateChangedFlags(number or 1))
                return Unit
            }
            7 -> {
                Updater.CompositionLocalProvider(first as ProvidedValue<*>, second as (Composer, Int) -> Unit, p1 as Composer, Updater.updateChangedFlags(number or 1))
                return Unit
            }
            8 -> {
                // Same as branch 7, but first is an array of provided values instead of one.
                Updater.CompositionLocalProvider(first as Array<ProvidedValue<*>>, second as (Composer, Int) -> Unit, p1 as Composer, Updater.updateChangedFlags(number or 1))
                return Unit
            }
            // Here the low bit is set after updateChangedFlags instead of before, so number 6 is
            // sent as updateChangedFlags(6) or 1.
            9 -> {
                (first as ComposableLambdaImpl).invoke(second, p1 as Composer, Updater.updateChangedFlags(number) or 1)
                return Unit
            }
            10 -> {
                SubcomposeLayout(first as Modifier, second as (Composer, Int) -> Unit, p1 as Composer, Updater.updateChangedFlags(number or 1))
                return Unit
            }
            // Branches 11 onward pass number and the raw p2 through unchanged to a screen restart
            // function, as branch 0 does.
            11 -> return comparisonCardRestart(first as AppInfoCatalog, second as CompareRow, number, p1 as Composer, p2 as Int)
            12 -> return appInfoTabRestart(first as AppInfoTab, second as () -> Unit, number, p1 as Composer, p2 as Int)
            13 -> return identityCardRestart(first as ImageBitmap, second as () -> Unit, number, p1 as Composer, p2 as Int)
            14 -> return ringingScreenRestart(first as CallState, second as () -> Unit, number, p1 as Composer, p2 as Int)
            15 -> return chatRowItemRestart(first as ChatRowUi, second as (Any?) -> Any?, number, p1 as Composer, p2 as Int)
            16 -> return iconTextRestart(first as ImageVector, second as String, number, p1 as Composer, p2 as Int)
            17 -> return appearanceScreenRestart(first as Appearance, second as (Any?) -> Any?, number, p1 as Composer, p2 as Int)
            18 -> return outgoingVideoRestart(first as String, second as OutgoingVideoUi, number, p1 as Composer, p2 as Int)
            else -> return textWithTimeRestart(first as String, second as Long, number, p1 as Composer, p2 as Int)
        }
    }

    /**
     * b picks the branch, and first and second must match the types that branch casts them to.
     */
    constructor(b: Byte, number: Int, first: Any?, second: Any?) {
        switching_field = b
        this.first = first
        this.second = second
        this.number = number
    }

    /**
     * Same as the first constructor, but with the selector given by b.
     */
    constructor(provider: LazyLayoutItemProvider, number: Int, key: Any?, ignored: Int, b: Byte) {
        switching_field = b
        first = provider
        this.number = number
        second = key
    }
}
