/*
 * Places one captured placeable inside a placement scope, using a captured offset. Id 0 hands the
 * placeable, the offset and the scope to a thread-screen body and returns its result. Id 1 places
 * the placeable at (0, -offset), and any other id places it at (-offset, 0); both of these return
 * Unit.
 */
package com.vellabex.app.ui.screens

import androidx.compose.ui.layout.Placeable
import kotlin.Unit
import kotlin.jvm.functions.Function1

// Shared placement lambda; ids 1 and 2 shift the placeable up or left by the offset.
class `ThreadKt$$ExternalSyntheticLambda28`(
    placeable: Placeable,
    offset: Int,
    classId: Byte
) : Function1<Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: Placeable = placeable

    /**
     * Applied as a negative position by ids 1 and above, and passed unchanged to the body for id
     * 0.
     */
    @JvmField
    val `f$1`: Int = offset

    override fun invoke(p1: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val offset = `f$1`
        val placeable = `f$0`
        // The cast runs before the id check, so every id needs a PlacementScope argument.
        val scope = p1 as Placeable.PlacementScope
        when (classId.toInt()) {
            // Only this branch returns something other than Unit: whatever the thread-screen body
            // returns.
            0 -> return ThreadKt.`$r8$lambda$ehKYO7rqvhmb1fqarS_rXpEizjg`(placeable, offset, scope)
            1 -> {
                // With offset 12 the placeable goes to y = -12, so its top 12 pixels sit above the
                // parent's origin; a negative offset moves it down instead.
                with(scope) { placeable.place(0, -offset) }
                return unit
            }
            else -> {
                // Covers every id other than 0 and 1; with offset 12 the placeable's left 12
                // pixels sit left of the origin.
                with(scope) { placeable.place(-offset, 0) }
                return unit
            }
        }
    }
}
