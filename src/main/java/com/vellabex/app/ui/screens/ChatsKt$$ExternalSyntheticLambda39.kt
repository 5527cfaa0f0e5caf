/*
 * Holds a String or state pair, a function, and two Booleans. When invoked with a scope, a
 * `Composer` and an `Int`, it forwards them to one of two composable targets. For id 0 the scope
 * is a `LazyItemScope`. For any other id it is a `ColumnScope`, and `f$0` and `f$2` are read as
 * `MutableState` values.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda39` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Byte
    /**
     * Holds a String for id 0 and a `MutableState` for id 1.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Function0<*>?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Boolean
    /**
     * Both Booleans are passed together, after the functions for id 0 and before them for id 1.
     */
    @JvmField val `f$4`: Boolean

    /**
     * Id-0 constructor. The second `Function0` goes into the untyped slot `f$2`, and branch 0
     * casts it back.
     */
    constructor(text: String?, function: Function0<*>?, function1: Function0<*>?, flag: Boolean, secondFlag: Boolean) {
        this.`$r8$classId` = 0
        this.`f$0` = text
        this.`f$1` = function
        this.`f$2` = function1
        this.`f$3` = flag
        this.`f$4` = secondFlag
    }

    /**
     * A null or non-Int third argument makes the Int cast throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> {
                val text = `f$0` as String?
                val function = `f$2` as Function0<*>?
                val scope = p1 as LazyItemScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                // Sends text, the two functions and the two flags, followed by the item scope, the
                // composer and the Int.
                return ChatsKt.`$r8$lambda$X9W_PbtFpqXAOdIaZf1sHjNCLtU`(text, `f$1`, function, `f$3`, `f$4`, scope, composer,
                        intValue)
            }
            else -> {
                // Any id other than 0 lands here. Both `f$0` and `f$2` must then hold
                // `MutableState`, or these casts throw.
                val state = `f$0` as MutableState<*>?
                val state1 = `f$2` as MutableState<*>?
                val scope = p1 as ColumnScope?
                val composer = p2 as Composer?
                val intValue = p3 as Int
                // The Booleans go first here, then the single function and the two states.
                return ChatInfoKt.`$r8$lambda$zVVZvvwUiuCcjBZKu8tw4_NhJos`(`f$3`, `f$4`, `f$1`, state, state1, scope,
                        composer, intValue)
            }
        }
    }

    /**
     * Id-1 constructor. It reuses `f$0` and `f$2`, which hold a String and a function for id 0, to
     * store the two states.
     */
    constructor(flag: Boolean, secondFlag: Boolean, function: Function0<*>?, state: MutableState<*>?,
            state1: MutableState<*>?) {
        this.`$r8$classId` = 1
        this.`f$3` = flag
        this.`f$4` = secondFlag
        this.`f$1` = function
        this.`f$0` = state
        this.`f$2` = state1
    }
}
