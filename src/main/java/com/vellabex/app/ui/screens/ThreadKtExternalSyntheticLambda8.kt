/*
 * Routes a single argument to one of twenty stateless targets by class id, first casting the
 * argument to the type that target accepts. Accepted types range from MessageUi and QuoteUi to
 * primitives, PlayerView and SemanticsPropertyReceiver. Nothing is captured, so the id alone
 * determines both the expected argument type and the target called.
 */
package com.vellabex.app.ui.screens

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.media3.ui.PlayerView
import com.vellabex.core.session.ChatReturn

// Shared one-argument lambda; $r8$classId selects which lambda body runs.
class `ThreadKt$$ExternalSyntheticLambda8` : Function1<Any?, Any?> {
    @JvmField val `$r8$classId`: Byte

    constructor(classId: Byte) {
        `$r8$classId` = classId
    }

    override fun invoke(arg: Any?): Any? {
        // Ids 0 to 18 each name a target, while 19 and any other value use the last, which expects
        // a SemanticsPropertyReceiver. The caller must match the argument type to the id. For
        // instance, id 10 needs an Int, and passing a MessageUi there makes the cast throw before
        // any target runs.
        when (`$r8$classId`.toInt()) {
            0 -> return `$r8$lambda$jVbM0M8VavR6DRWGcFSVjQJ6n58`(arg as QuoteUi)
            1 -> return `$r8$lambda$xVGXbU0NRsbhDef3_EM2bLJmzxE`(arg as MessageUi)
            2 -> return `$r8$lambda$o5kMIl2Xq1MICac9MIUpGHl6SLg`(arg as MessageUi)
            3 -> return `$r8$lambda$4s3XpzXHBVOKP6Z9HSh2bVtaRNY`(arg as String)
            4 -> return `$r8$lambda$ZTKSY2hDHKwUsjSc8__ZN54SHqA`(arg as Float)
            5 -> return `$r8$lambda$S4EbaKQUEuAl7pWwhEZa3hIJGi0`(arg as MessageUi)
            6 -> return `$r8$lambda$khWZezjBxc1unPl_uImVdyV4WjQ`(arg as Float)
            7 -> return `$r8$lambda$iErjPl5pwoJvKhP_lfMmYarM2pk`(arg as Boolean)
            8 -> return `$r8$lambda$3W_y8y7eSNIzIirf9R2jIbO_kpU`(arg as MessageUi)
            9 -> return `$r8$lambda$otGcS1__tS5nLghgbkRpqJUygDE`(arg as ChatReturn.Place)
            10 -> return `$r8$lambda$rPaOFbNCltGT6DZ8tLhW_RlzCcA`(arg as Int)
            11 -> return `$r8$lambda$iuXJSZnnHT5vLUmd2_On_tm9F0Q`(arg as Boolean)
            12 -> return `$r8$lambda$VT0tRKygcni0kr_df16a_0SCdlg`(arg as SemanticsPropertyReceiver)
            13 -> return `$r8$lambda$kQv54jqurt2BKKKr5Dx8XW54Wic`(arg as MessageUi)
            14 -> return `$r8$lambda$LUBY4_vuQnod6rTak3jyRv8xSLA`(arg as MessageUi)
            15 -> return `$r8$lambda$3MnqtJp9NyaNwoeOtEI_Fh9dFLI`(arg as SemanticsPropertyReceiver)
            16 -> return `$r8$lambda$KRFKEkz3qqjpUGRQtO6b0HsfzOs`(arg as Boolean)
            17 -> return `$r8$lambda$t0PsgSHlKdWwAFXZhaW0k15CvY8`(arg as PlayerView)
            18 -> return `$r8$lambda$_dEZaQR22m7tE6Oj1PE4IKai4a4`(arg as SemanticsPropertyReceiver)
            else -> return `$r8$lambda$gwLWms_XKJhhlHyuu7NBnSyfMWU`(arg as SemanticsPropertyReceiver)
        }
    }
}
