/*
 * Serves two kinds of three-argument callbacks from one class. Id 0 is column content forwarded to
 * ChatInfoKt with a ColumnScope, Composer and Int. The other id is a Modifier transform that draws
 * through drawWithCache, using a draw lambda built from the current selection handle colour, the
 * stored function and the flag. The constructor chosen fixes the id.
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

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class ChatInfoKtExternalSyntheticLambda13 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$1`: Function0<*>

    @JvmField
    val `f$0`: Boolean

    /**
     * Putting the function first selects id 1, the Modifier transform. Swapping the argument order
     * selects id 0 instead.
     */
    constructor(function: Function0<*>, flag: Boolean) {
        `$r8$classId` = 1
        `f$1` = function
        `f$0` = flag
    }

    /**
     * Putting the flag first selects id 0, the ColumnScope content path.
     */
    constructor(flag: Boolean, function: Function0<*>) {
        `$r8$classId` = 0
        `f$0` = flag
        `f$1` = function
    }

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val classId = `$r8$classId`
        val flag = `f$0`
        val function = `f$1`
        return when (classId.toInt()) {
            0 -> ChatInfoKt.`$r8$lambda$nMkMTmIr12K9OXD9wl06AxnYRVY`(flag, function, first as ColumnScope, second as Composer, third as Int)
            else -> {
                val modifier = first as Modifier
                val composer = second as Composer
                // This cast requires the runtime composer to be a GapComposer; any other Composer
                // implementation throws here.
                val composer1 = composer as GapComposer
                // This replace group must be closed by composer1.end(false) below. Returning early
                // between the two would leave the group unbalanced.
                composer1.startReplaceGroup(-196777734)
                val handleColor = composer1.consume(LocalTextSelectionColors).handleColor
                // The non-short-circuit `or` makes all three changed() calls run on every pass.
                // That keeps the remembered-slot reads in the same order each time. The colour is
                // compared through its packed value as a Long.
                val changed = composer1.changed(handleColor.value.toLong()) or composer1.changed(function) or composer1.changed(flag)
                var remembered = composer1.rememberedValue()
                // The draw lambda is rebuilt when the colour, function or flag changed, or on the
                // first pass when nothing is remembered yet. Otherwise the cached lambda is
                // reused, so drawWithCache sees the same block across recompositions.
                if (changed || remembered === Composer.Empty) {
                    @Suppress("UNCHECKED_CAST")
                    remembered = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda2`(handleColor, function as Function0<Boolean>, flag)
                    composer1.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                val modifier1 = modifier.drawWithCache(remembered as Function1<CacheDrawScope, DrawResult>)
                composer1.end(false)
                modifier1
            }
        }
    }
}
