/*
 * Adapts one captured single-argument function into a no-argument callback whose body is picked at
 * call time by a byte tag. invoke hands that same function to exactly one lambda body in the
 * screen files and returns whatever that body returns. No other state is kept, so an instance
 * behaves the same on every call.
 */
package com.vellabex.app.ui.screens

/** Shared no-argument callback; [classId] selects which lambda body receives [function]. */
class CallsKtExternalSyntheticLambda28(
    @JvmField val function: Function1<*, *>,
    @JvmField val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The tag is widened to Int, and tags 0 through 16 each pick their own target; for
        // example, tag 5 forwards to the ChatInfoKt body.
        return when (classId.toInt()) {
            0 -> CallsKt.`$r8$lambda$lARi4mnvgMqEQZYSuWel_lLC974`(function)
            1 -> AppInfoKt.`$r8$lambda$ZuKnH2RElpIx1NJVQGMnBFAHtL0`(function)
            2 -> CallsKt.`$r8$lambda$yPVjEhaN7G9AZZmiuc61u_plBWY`(function)
            3 -> CameraScreenKt.`$r8$lambda$VKq7L9fZ9saakeY3IW_RPElXsZg`(function)
            4 -> CameraScreenKt.`$r8$lambda$o5ZyfG0qNiJm2JDKbhaDdoAugFs`(function)
            5 -> ChatInfoKt.`$r8$lambda$_X5lzkJmicuvcxbs1TPdrr6Bg58`(function)
            6 -> OnboardingKt.`$r8$lambda$2Rs60Dc_YY7A1aCm18C3V8YUCZ4`(function)
            7 -> OnboardingKt.`$r8$lambda$k7EuhKg_8zuRbo7xpSFkVy8nK5Q`(function)
            8 -> OnboardingKt.`$r8$lambda$0xmLasXovZY0VRZ_sqX_e90WXzI`(function)
            9 -> SafetyNumberPageKt.`$r8$lambda$HOt_p_oC98szo0eJEJrVR3e_V7E`(function)
            10 -> SafetyNumberPageKt.`$r8$lambda$sgx_UDUHDsZpuH0dquWTMoChyM0`(function)
            11 -> SettingsKt.`$r8$lambda$qKagrBb38c_3nLMM6GvdKn5svcI`(function)
            12 -> SettingsKt.`$r8$lambda$juFYZGwAEKcr6JEvHeIdIyrvPEQ`(function)
            13 -> SettingsKt.`$r8$lambda$XJY00iFOpwGbCetnQsbrG1M6DXM`(function)
            14 -> SettingsKt.`$r8$lambda$UCCQJmTcBYUmaw9ZV8q2jguhVFI`(function)
            15 -> SettingsKt.`$r8$lambda$cZoZoZkBmaF3AGZSU50fXJDznWk`(function)
            // Tag 16 is the last explicit case, so 17 and every negative byte fall to the else
            // body below.
            16 -> ThreadKt.`$r8$lambda$6td_0qot7DVrpx5_uli3VBW3Paw`(function)
            else -> ThreadKt.`$r8$lambda$zOdh2rkRIZV_51iewsI8AAoRCqY`(function)
        }
    }
}
