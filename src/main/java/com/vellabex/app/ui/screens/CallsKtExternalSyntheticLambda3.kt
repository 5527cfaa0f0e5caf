/*
 * Wraps a captured string as composable content. The content runner passes a Composer and an Int,
 * and a byte tag fixed at construction picks which screen body receives the string plus those two
 * values. The string stays the same for the life of the instance.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Shared composable content taking one string; [classId] selects which lambda body is run. */
class CallsKtExternalSyntheticLambda3(
    @JvmField val text: String,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        // Both casts run before dispatch, so a first argument that is not a Composer, or a null or
        // non-Int second argument, throws before any body runs.
        val composer = o as Composer
        val intValue = o1 as Int
        return when (classId.toInt()) {
            0 -> CallsKt.`$r8$lambda$CmwUuAV_J5xmoI9cTxkbipFh7_I`(text, composer, intValue)
            1 -> ChatInfoKt.`$r8$lambda$fZmQ6hr0uhEkGeKsJJhztza2TUA`(text, composer, intValue)
            2 -> ChatInfoKt.`$r8$lambda$kwYmoa31kKE8V_OTKjwPQ7ScYIc`(text, composer, intValue)
            3 -> ChatInfoKt.`$r8$lambda$LF922lP_uzvKKepaMmLwsHgfzfk`(text, composer, intValue)
            4 -> ChatsKt.`$r8$lambda$keCKCicySVdbZUOi6AtT1WarvVQ`(text, composer, intValue)
            5 -> ChatsKt.`$r8$lambda$s0zHcxElMNE039o6s65LOy0ixkg`(text, composer, intValue)
            6 -> SafetyNumberPageKt.`$r8$lambda$E7K5dSzhNydJVgcyrVAXNjZ48e8`(text, composer, intValue)
            7 -> SafetyNumberPageKt.`$r8$lambda$aSZd3QjvewNQf6AX5_hQigshyHs`(text, composer, intValue)
            8 -> SafetyNumberPageKt.`$r8$lambda$c7GA75vYhQEYN4daQRrWBJrGAYM`(text, composer, intValue)
            9 -> ThreadKt.`$r8$lambda$W0yfPHeLXU3bN_FcHVH6gGzaOWk`(text, composer, intValue)
            10 -> ThreadKt.`$r8$lambda$Eak54ZreZcDC0K8krk4DRQcChO8`(text, composer, intValue)
            // Tag 11 is the last explicit case, so 12 and every other byte go to the else body.
            11 -> ThreadKt.`$r8$lambda$7cH3H4hH_14xA_dklk_IVQVSHUw`(text, composer, intValue)
            else -> ThreadKt.`$r8$lambda$ReIOG36mgzY_665vFwL0svBtz_Q`(text, composer, intValue)
        }
    }
}
