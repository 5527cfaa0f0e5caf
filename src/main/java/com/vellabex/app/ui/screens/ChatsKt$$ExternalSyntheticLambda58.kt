/*
 * Keeps a deletion value, two `Function0`s and three Ints, and on invoke passes them unchanged,
 * with the `Composer` and `Int`, to one of two `ChatsKt` composable targets picked by the id.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda58`(
    deletion: ChatDeletion?,
    function: Function0<*>?,
    function1: Function0<*>?,
    value: Int,
    flags: Int,
    mask: Int,
    classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Any id other than 0 selects the second target.
     */
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: ChatDeletion? = deletion
    @JvmField val `f$1`: Function0<*>? = function
    @JvmField val `f$2`: Function0<*>? = function1
    @JvmField val `f$3`: Int = value
    @JvmField val `f$4`: Int = flags
    @JvmField val `f$5`: Int = mask

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            // Both branches pass the six stored values in index order `f$0` to `f$5`, then the
            // composer and the Int. Only the target differs.
            0 -> {
                val composer = p1 as Composer?
                val intValue = p2 as Int
                return ChatsKt.`$r8$lambda$5HY_EDlF8tOrIAnirLMopvdEiUE`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer,
                        intValue)
            }
            else -> {
                val composer = p1 as Composer?
                val intValue = p2 as Int
                // This branch is also reached by any negative id or any id above 1.
                return ChatsKt.`$r8$lambda$nBX8V6qh4YGTsQmJcOb0CfDckXw`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, composer,
                        intValue)
            }
        }
    }
}
