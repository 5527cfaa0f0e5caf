/*
 * Holds the arguments for one of three composable calls in six generic fields and replays that
 * call when invoked with a Composer and an Int of change flags. Kind 0 goes to infoRow, kind 1 to
 * threadRow and every other value to videoPlayer, and each branch casts first and second back to
 * the types its target expects.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.datasource.DataSource

/** Shared restart lambda; [kind] selects which composable is invoked. */
class AppInfoLambda1(
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
    val firstInt: Int,
    val secondInt: Int,
    val kind: Byte
) : (Any?, Any?) -> Any? {

    /**
     * Builds the threadRow case: ui lands in first, the callback in second and kind is fixed at 1,
     * so the argument order here differs from the field order.
     */
    constructor(ui: MessageUi, firstInt: Int, flag: Boolean, function: Function1<*, *>, secondInt: Int) :
        this(ui, function, flag, firstInt, secondInt, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value1: Any?, value2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return infoRow(first as String, second as String, flag, firstInt, secondInt, current, changed)
            }
            1 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return threadRow(first as MessageUi, firstInt, flag, second as (Any?) -> Unit, secondInt, current, changed)
            }
            else -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return videoPlayer(
                    first as DataSource.Factory,
                    second as Modifier,
                    flag,
                    firstInt,
                    secondInt,
                    current,
                    changed
                )
            }
        }
    }
}
