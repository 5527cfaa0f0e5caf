/*
 * Routes a three-argument call to one of twenty-two bodies, chosen by the byte given to the
 * constructor, so one class can stand in for many separate lambdas. Id 0 forwards a layout measure
 * call (scope, measurable, constraints) to the thread screen. Ids 1 and 2 forward a string, a
 * composer and an int to the call screen's ComposableSingletons object. Every higher id forwards
 * row- or column-scoped content to the singletons of the calls, chat info, chats, location, safety
 * number, settings, thread or view-once viewer screens. The id never changes after construction,
 * so one instance always runs the same body.
 */
package com.vellabex.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints
import kotlin.jvm.functions.Function3

// Shared three-argument lambda; the class id selects which body runs.
class `ThreadKt$$ExternalSyntheticLambda152`(classId: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Read on every invoke and never reassigned, since it is a val.
     */
    @JvmField
    val `$r8$classId`: Byte = classId

    /**
     * Returns the target's result unchanged; each argument is cast to the type its body expects,
     * so a caller passing the wrong shape fails with a cast exception instead of reaching the
     * body.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // toInt widens the byte with its sign, so a byte such as -1 matches no case and falls to
        // the final else.
        when (`$r8$classId`.toInt()) {
            // Only id 0 treats its arguments as a measure call rather than composable content.
            0 ->
                return ThreadKt.`$r8$lambda$JPW45eKsS93dobNcfLg95OZXgwY`(p1 as MeasureScope, p2 as Measurable, p3 as Constraints)
            // Ids 1 and 2 are the only cases whose first argument is a String rather than a layout
            // scope.
            1 ->
                return `ComposableSingletons$CallScreenKt`.`$r8$lambda$cT60Mb_HnZagCd2VnP_MXgCAveU`(p1 as String, p2 as Composer, p3 as Int)
            2 ->
                return `ComposableSingletons$CallScreenKt`.`$r8$lambda$559ZM0q4MO3XsXIHF4ffr1fDrCw`(p1 as String, p2 as Composer, p3 as Int)
            // Ids 3 to 10 and 12 to 20 expect a RowScope first, so passing a ColumnScope to them
            // fails the cast.
            3 ->
                return `ComposableSingletons$CallsKt`.`$r8$lambda$gO5jvLX12dCnzLEkV2g0gK07Bp0`(p1 as RowScope, p2 as Composer, p3 as Int)
            4 ->
                return `ComposableSingletons$CallsKt`.`$r8$lambda$0hcjiHh4QmCb3dFgfzd1saooDFU`(p1 as RowScope, p2 as Composer, p3 as Int)
            5 ->
                return `ComposableSingletons$ChatInfoKt`.`$r8$lambda$nYujSZtYezbZWMWAy0s1AhuhlEY`(p1 as RowScope, p2 as Composer, p3 as Int)
            6 ->
                return `ComposableSingletons$ChatsKt`.`$r8$lambda$KXUa5KSSLWwq1yfFNa6ZMmIvUpw`(p1 as RowScope, p2 as Composer, p3 as Int)
            7 ->
                return `ComposableSingletons$ChatsKt`.`$r8$lambda$RXqwPc4wereifeE_r3bUSondokA`(p1 as RowScope, p2 as Composer, p3 as Int)
            8 ->
                return `ComposableSingletons$LocationScreenKt`.`$r8$lambda$TqeUYSrFHMS1rDdyEPNGN4wvI_4`(p1 as RowScope, p2 as Composer, p3 as Int)
            9 ->
                return `ComposableSingletons$LocationScreenKt`.`$r8$lambda$r8AqHFlWKKfqzQLkV9f5VzCVbHg`(p1 as RowScope, p2 as Composer, p3 as Int)
            10 ->
                return `ComposableSingletons$SafetyNumberPageKt`.`$r8$lambda$k2wWzCT2KDHuzhNa6ygGjV9HLaY`(p1 as RowScope, p2 as Composer, p3 as Int)
            // Id 11 is the only case expecting a ColumnScope.
            11 ->
                return `ComposableSingletons$SettingsKt`.`$r8$lambda$op3_Xn0Bfvmzpa7XwZIUqJ8YOWs`(p1 as ColumnScope, p2 as Composer, p3 as Int)
            12 ->
                return `ComposableSingletons$SettingsKt`.`$r8$lambda$BlXePif1_QN46SM3Cyk9XgIdHR4`(p1 as RowScope, p2 as Composer, p3 as Int)
            13 ->
                return `ComposableSingletons$SettingsKt`.`$r8$lambda$85F2VK6bPZsbwG31L2jSzMFhN4Y`(p1 as RowScope, p2 as Composer, p3 as Int)
            14 ->
                return `ComposableSingletons$SettingsKt`.`$r8$lambda$vq4EUZa3dIUboY0f4RIeMxFc8_M`(p1 as RowScope, p2 as Composer, p3 as Int)
            15 ->
                return `ComposableSingletons$SettingsKt`.`$r8$lambda$IF5_sDdlzKj7rZW1EQe7g5HmqbI`(p1 as RowScope, p2 as Composer, p3 as Int)
            16 ->
                return `ComposableSingletons$ThreadKt`.`$r8$lambda$8tbLCnlhgSL9o8H5dkn__4yuy8U`(p1 as RowScope, p2 as Composer, p3 as Int)
            17 ->
                return `ComposableSingletons$ThreadKt`.`$r8$lambda$VfD6kdMlUQR_EMVg44uaI2znJAE`(p1 as RowScope, p2 as Composer, p3 as Int)
            18 ->
                return `ComposableSingletons$ThreadKt`.`$r8$lambda$R07GR13g4VMe6IIQjqV8NMREu5o`(p1 as RowScope, p2 as Composer, p3 as Int)
            19 ->
                return `ComposableSingletons$ThreadKt`.`$r8$lambda$0EE_p2P17YRjgt31eU_cXnOQ_BQ`(p1 as RowScope, p2 as Composer, p3 as Int)
            // Id 20 is the last explicit case; every larger id, and any negative byte, reaches the
            // view-once viewer fallback below.
            20 ->
                return `ComposableSingletons$ThreadKt`.`$r8$lambda$VrYMgaRjQaVcpZlse12q5cBQiQU`(p1 as RowScope, p2 as Composer, p3 as Int)
            else ->
                return `ComposableSingletons$ViewOnceViewerKt`.`$r8$lambda$XpsuBHvdRbQ8ww5tewfRYVvtf3g`(p1 as RowScope, p2 as Composer, p3 as Int)
        }
    }
}
