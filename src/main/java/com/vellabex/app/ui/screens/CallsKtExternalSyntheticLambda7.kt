/*
 * Dispatches two untyped arguments to one of thirty stateless bodies chosen by a byte tag fixed at
 * construction. Tags 0 through 6 forward plain values, such as an index with a row model or a
 * string with a boolean. Tag 7 onward, including the else branch, forwards a Composer and an Int
 * to composable bodies held in the ComposableSingletons classes. Nothing is captured, so two
 * instances with the same tag behave identically.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer

/** Shared two-argument lambda without captured state; [classId] selects which lambda body is run. */
class CallsKtExternalSyntheticLambda7(
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * Each branch casts the arguments to the types its body expects, so the caller must pass them
     * in that order. For example, tag 1 needs two Ints and tag 2 needs a String then a Boolean. A
     * mismatched or null argument throws before the body runs.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (classId.toInt()) {
            // Tags 0, 4 and 5 all take an Int followed by a row model, but tag 0 expects a
            // CallRowUi while 4 and 5 expect a ChatRowUi.
            0 -> CallsKt.`$r8$lambda$H71hese4Gt2F2K57VNQY6sRa_ik`(o as Int, o1 as CallRowUi)
            1 -> CallScreenKt.`$r8$lambda$86pHWbbLzp97_EW0w3h_VQDXo2M`(o as Int, o1 as Int)
            2 -> ChatInfoKt.`$r8$lambda$CE_XoKzF6iC6Ek43HxPbaaWFtL0`(o as String, o1 as Boolean)
            3 -> ChatsKt.`$r8$lambda$tPo2YOLKbRVqEsm6HsHcOb8mI9A`(o as String, o1 as Boolean)
            4 -> ChatsKt.`$r8$lambda$TpAlS_ajjDTMOCKbjJYH0Ussc3o`(o as Int, o1 as ChatRowUi)
            5 -> ChatsKt.`$r8$lambda$XxtYQQIsdkPoq_pt4rQvzRlkays`(o as Int, o1 as ChatRowUi)
            6 -> ChatsKt.`$r8$lambda$9R0s66wetkahLy74PARPMCK2avk`(o as String, o1 as Boolean)
            // From here on every branch takes a Composer and an Int, and tag 7 is the only one
            // that reaches the AvatarPicker singletons.
            7 -> `ComposableSingletons$AvatarPickerKt`.`$r8$lambda$UO_h_Fynwlv0XI7eHn7abvzaXHI`(o as Composer, o1 as Int)
            8 -> `ComposableSingletons$CallsKt`.`$r8$lambda$0lHaMISKt3sxJNhL3DYvf_91LB0`(o as Composer, o1 as Int)
            9 -> `ComposableSingletons$CallsKt`.`$r8$lambda$n5ils46EsF_Y1kM4QuAdgr9bDFI`(o as Composer, o1 as Int)
            10 -> `ComposableSingletons$CallsKt`.`$r8$lambda$7Ut_jJ5Cn_JWwS8coRetkB9vjSc`(o as Composer, o1 as Int)
            11 -> `ComposableSingletons$CallsKt`.`$r8$lambda$H5627daH7D7o3cli7Tq38_XrmZU`(o as Composer, o1 as Int)
            12 -> `ComposableSingletons$CallsKt`.`$r8$lambda$evzOcl3Atra598aHSvtmpHZaKtg`(o as Composer, o1 as Int)
            13 -> `ComposableSingletons$ChatInfoKt`.`$r8$lambda$cYZA_80M0mC5_LWgBSGX2xkm5nw`(o as Composer, o1 as Int)
            14 -> `ComposableSingletons$ChatInfoKt`.`$r8$lambda$so2jKL8PAn2eb0XvveeYYHtaVA8`(o as Composer, o1 as Int)
            15 -> `ComposableSingletons$ChatInfoKt`.`$r8$lambda$40JVhgCuXxJgNqEUACnI_TgAAXw`(o as Composer, o1 as Int)
            16 -> `ComposableSingletons$ChatInfoKt`.`$r8$lambda$e6RP6YDFvQ4xrQscraepJGlUEpc`(o as Composer, o1 as Int)
            17 -> `ComposableSingletons$ChatsKt`.`$r8$lambda$nNAEy3k7PYwy0oneYsD1B4bJw2Q`(o as Composer, o1 as Int)
            18 -> `ComposableSingletons$ChatsKt`.`$r8$lambda$MaREQxOqka8v1pZqbqzPNTm2vlw`(o as Composer, o1 as Int)
            19 -> `ComposableSingletons$ChatsKt`.`$r8$lambda$PJ9touzhHSlqAoNFDWnUZzRoi78`(o as Composer, o1 as Int)
            20 -> `ComposableSingletons$ChatsKt`.`$r8$lambda$0FOJfC_sRwQoubQrybnxMRWf1T0`(o as Composer, o1 as Int)
            21 -> `ComposableSingletons$ChatsKt`.`$r8$lambda$4bp5G2AvCDdU9gv48_IXryHsZns`(o as Composer, o1 as Int)
            22 -> `ComposableSingletons$ChatsKt`.`$r8$lambda$kNzhlcxUKDXlrtK9zDk4Tu8WDzU`(o as Composer, o1 as Int)
            23 -> `ComposableSingletons$ContactSheetKt`.`$r8$lambda$NjiLwg_Vw6MSTQU3yE8fgkpNKRc`(o as Composer, o1 as Int)
            24 -> `ComposableSingletons$LocationScreenKt`.`$r8$lambda$_5RGULiauuHHk9JDdpIHI2h1kkU`(o as Composer, o1 as Int)
            25 -> `ComposableSingletons$LocationScreenKt`.`$r8$lambda$lbLbuofe76lEg14JLyKVhVd4G94`(o as Composer, o1 as Int)
            26 -> `ComposableSingletons$LocationScreenKt`.`$r8$lambda$BWoJERweLN0KIQPJrOtcQkw99wk`(o as Composer, o1 as Int)
            27 -> `ComposableSingletons$PhotoComposerKt`.`$r8$lambda$tlNlqhGSYBwt7TO4Dr7rT_eTxj0`(o as Composer, o1 as Int)
            // Tag 28 is the last explicit case, so 29 and any other byte, including negative ones,
            // run the SettingsKt body below.
            28 -> `ComposableSingletons$SettingsKt`.`$r8$lambda$nN7CXNwl1L0EaP8h2x92SesUZ_Q`(o as Composer, o1 as Int)
            else -> `ComposableSingletons$SettingsKt`.`$r8$lambda$Pq0JflO9te14UMJ5ClGd49V9LNE`(o as Composer, o1 as Int)
        }
    }
}
