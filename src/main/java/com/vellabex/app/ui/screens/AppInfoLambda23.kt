/*
 * Stores a string, a second value, a flag, one function and an Int, and replays one of five
 * composable calls with a Composer and an Int of change flags. Four constructors each lay out the
 * fields for one call shape, and all but one fix kind, so the branch chosen in invoke matches the
 * types they stored.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.vellabex.core.protocol.DisappearingOption

/** Shared restart lambda; [kind] selects which composable is invoked. */
class AppInfoLambda23 : (Any?, Any?) -> Any? {
    val kind: Byte
    val first: Any?
    val second: Any?
    val flag: Boolean
    /**
     * Typed as Function<*> because the constructors store either a no-argument callback or a
     * one-argument one; each branch casts it to the shape its target takes.
     */
    val function: Function<*>
    val number: Int

    /**
     * Kind 2: the first callback goes to function and the second to second, and onboardingPage
     * receives them in that order.
     */
    constructor(text: String, function: Function0<*>, function2: Function0<*>, flag: Boolean, number: Int) {
        kind = 2
        first = text
        this.function = function
        second = function2
        this.flag = flag
        this.number = number
    }

    /**
     * The only constructor that takes kind. The casts in invoke match only for kind 1, where
     * function is a no-argument callback, or kind 3, where it takes one argument.
     */
    constructor(text: String, text2: String, flag: Boolean, function: Function<*>, number: Int, kind: Byte) {
        this.kind = kind
        first = text
        second = text2
        this.flag = flag
        this.function = function
        this.number = number
    }

    constructor(text: String, flag: Boolean, modifier: Modifier, function: Function0<*>, number: Int) {
        kind = 0
        first = text
        this.flag = flag
        second = modifier
        this.function = function
        this.number = number
    }

    /**
     * Kind 4: the one-argument function goes to second and the no-argument one to function, and
     * the default branch casts each back for optionRow.
     */
    constructor(flag: Boolean, option: DisappearingOption, function: Function1<*, *>, function2: Function0<*>, number: Int) {
        kind = 4
        this.flag = flag
        first = option
        second = function
        this.function = function2
        this.number = number
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value1: Any?, value2: Any?): Any? {
        // Kind 4 has no case of its own and is handled by the default branch, along with any other
        // unlisted value.
        when (kind.toInt()) {
            0 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return labeledSwitch(
                    first as String,
                    flag,
                    second as Modifier,
                    function as () -> Unit,
                    number,
                    current,
                    changed
                )
            }
            1 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return cameraLabel(
                    first as String,
                    second as String,
                    flag,
                    function as () -> Unit,
                    number,
                    current,
                    changed
                )
            }
            2 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return onboardingPage(
                    first as String,
                    function as () -> Unit,
                    second as () -> Unit,
                    flag,
                    number,
                    current,
                    changed
                )
            }
            3 -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return settingsRow(
                    first as String,
                    second as String,
                    flag,
                    function as (Any?) -> Unit,
                    number,
                    current,
                    changed
                )
            }
            else -> {
                val current = value1 as Composer
                val changed = value2 as Int
                return optionRow(
                    flag,
                    first as DisappearingOption,
                    second as (Any?) -> Unit,
                    function as () -> Unit,
                    number,
                    current,
                    changed
                )
            }
        }
    }
}
