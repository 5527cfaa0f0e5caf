/*
 * Stores a Boolean, two captured values and an Int, and replays one of five composable calls with
 * a Composer and an Int of change flags. Kinds 0 to 3 each pick a target, and any other value goes
 * to videoControls. Kind 1 differs from the rest: it calls TextFieldSelectionHandle directly and
 * derives its flags from number instead of value2.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.text.selection.TextFieldSelectionHandle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.ResolvedTextDirection

/** Shared restart lambda; [kind] selects which composable is invoked. */
class AppInfoLambda15(
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val number: Int,
    val kind: Byte
) : (Any?, Any?) -> Any? {

    /**
     * Fixes kind 0 for infoItem, keeping the two strings in first and second and number as the Int
     * argument.
     */
    constructor(number: Int, text: String, text2: String, flag: Boolean) :
        this(flag, text, text2, number, 0)

    /**
     * Passes kind through unchanged and puts the function in second, so the casts in invoke match
     * only for kind 2, kind 3 or the default branch.
     */
    constructor(first: Any?, flag: Boolean, function: Function1<*, *>, number: Int, kind: Byte) :
        this(flag, first, function, number, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value1: Any?, value2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return infoItem(
                    first as String,
                    second as String,
                    flag,
                    number,
                    current,
                    changed
                )
            }
            1 -> {
                val direction = first as ResolvedTextDirection
                val manager = second as TextFieldSelectionManager
                val current = value1 as Composer
                // Sets the lowest bit of number before updateChangedFlags, so 6 becomes 7 and 7
                // stays 7; value2 is never read in this branch.
                val changedFlags: Int = updateChangedFlags(number or 1)
                TextFieldSelectionHandle(flag, direction, manager, current, changedFlags)
                return Unit
            }
            2 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return shareTarget(first as String, flag, second as (Any?) -> Unit, number, current, changed)
            }
            3 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return threadList(first as List<*>, flag, second as (Any?) -> Unit, number, current, changed)
            }
            else -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return videoControls(
                    flag,
                    first as Modifier,
                    second as (Any?) -> Unit,
                    number,
                    current,
                    changed
                )
            }
        }
    }
}
