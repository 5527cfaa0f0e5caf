/*
 * Wraps three lambda bodies that share one captured action and one flag, and the class id picks
 * the body at invoke time. Id 0 forwards to a ChatInfoKt composable and any id other than 0 and 1
 * forwards to a SettingsKt composable, both with a column scope. Id 1 turns a Modifier into one
 * that draws with cache, using the current text selection handle color.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.selection.`AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda2`
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache

class ChatInfoKtExternalSyntheticLambda63 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which captured lambda body this instance runs.
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Boolean
    @JvmField val `f$1`: Function0<*>

    /**
     * Fixes the id at 0; the three-argument constructor lets the caller pick any id.
     */
    constructor(action: Function0<*>, flag: Boolean) {
        `$r8$classId` = 0
        `f$0` = flag
        `f$1` = action
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changed: Any?): Any? {
        val classId = `$r8$classId`
        val flag = `f$0`
        val action = `f$1`
        when (classId.toInt()) {
            0 -> return ChatInfoKt.`$r8$lambda$Rh8dz3V9Q0IdBcw1QOrTWjJ8Ib8`(
                action, flag, receiver as ColumnScope, composerArg as Composer, changed as Int
            )
            1 -> {
                val modifier = receiver as Modifier
                val composer = composerArg as Composer
                val gapComposer = composer as GapComposer
                gapComposer.startReplaceGroup(-196777734)
                // Reads the handle color from the LocalTextSelectionColors composition local and
                // keeps its packed Long value, so the color can serve as a change key.
                val handleColor = gapComposer.consume(LocalTextSelectionColors).handleColor.value.toLong()
                // Non-short-circuit or makes changed run for all three keys on every pass. Each
                // call records its key, so skipping one would shift the slots compared on the next
                // recomposition.
                val anyChanged = gapComposer.changed(handleColor) or gapComposer.changed(action) or gapComposer.changed(flag)
                var remembered = gapComposer.rememberedValue()
                if (anyChanged || remembered === Composer.Empty) {
                    // The draw lambda is rebuilt only when the color, action or flag differs from
                    // the last composition, or on first use.
                    remembered = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda2`(handleColor, action, flag)
                    gapComposer.updateRememberedValue(remembered)
                }
                val result = modifier.drawWithCache(remembered as CacheDrawScope.() -> DrawResult)
                gapComposer.end(false)
                return result
            }
            else -> return SettingsKt.`$r8$lambda$Rxg31ghoLBpexd4H0AJMk4esfHI`(
                action, flag, receiver as ColumnScope, composerArg as Composer, changed as Int
            )
        }
    }

    constructor(action: Function0<*>, flag: Boolean, classId: Byte) {
        `$r8$classId` = classId
        `f$1` = action
        `f$0` = flag
    }
}
