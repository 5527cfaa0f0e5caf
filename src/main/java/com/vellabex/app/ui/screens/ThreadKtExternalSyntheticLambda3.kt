/*
 * Carries a bubble item or an action together with a long and an int. The four-argument
 * constructor takes the item and the id from its caller, and the three-argument constructor fixes
 * id 3 with an action. When invoked with a composer and an int, ids 0, 1 and 2 cast the item to
 * file, contact or location UI and pass the item, the long and the int to a matching thread-screen
 * body. Id 3, and any other id, treats f$0 as an action and passes the long first.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// Shared composable lambda over a bubble item; each constructor fixes the class id that selects the body.
class `ThreadKt$$ExternalSyntheticLambda3` : Function2<Any?, Any?, Any?> {
    /**
     * Set to 3 by the three-argument constructor, or to the caller's value by the four-argument
     * one.
     */
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$1`: Long

    /**
     * Holds a file, contact or location UI value, or an action, depending on the id; invoke casts
     * it back per branch.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$2`: Int

    /**
     * Stores the action in f$0, the same slot the other constructor uses for its item.
     */
    constructor(value: Long, function: Function0<*>?, number: Int) {
        // Id 3 reaches the else branch in invoke.
        `$r8$classId` = 3
        `f$1` = value
        `f$0` = function
        `f$2` = number
    }

    /**
     * Each branch passes the captured int f$2 just before the composer.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (`$r8$classId`.toInt()) {
            // Id 0 expects a FileUi in f$0; any other kind there fails the cast.
            0 -> {
                val ui = `f$0` as FileUi?
                val composer = p1 as Composer
                val intValue = p2 as Int
                ThreadKt.`$r8$lambda$VYMmYXwcyDKoP3DCGXyYP8qwvIg`(ui, `f$1`, `f$2`, composer, intValue)
            }
            // Id 1 expects a ContactUi.
            1 -> {
                val ui = `f$0` as ContactUi?
                val composer = p1 as Composer
                val intValue = p2 as Int
                ThreadKt.`$r8$lambda$eeL_nonfWZMdz3AgvzDPH94leBg`(ui, `f$1`, `f$2`, composer, intValue)
            }
            // Id 2 expects a LocationUi.
            2 -> {
                val ui = `f$0` as LocationUi?
                val composer = p1 as Composer
                val intValue = p2 as Int
                ThreadKt.`$r8$lambda$7Ct99LlVHIykUMcM_Snq863lSRk`(ui, `f$1`, `f$2`, composer, intValue)
            }
            else -> {
                val function = `f$0` as Function0<*>?
                val composer = p1 as Composer
                val intValue = p2 as Int
                // The long comes before the action here, while ids 0 to 2 pass their item first.
                ThreadKt.`$r8$lambda$j3KZa19sVSeDPSUem2S_X1CkjSw`(`f$1`, function, `f$2`, composer, intValue)
            }
        }
    }

    /**
     * The id must match the item's type: 0 for a file, 1 for a contact, 2 for a location. Any
     * other id makes invoke treat the item as an action.
     */
    constructor(item: Any?, value: Long, number: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = item
        `f$1` = value
        `f$2` = number
    }
}
