/*
 * Wraps a ChatEngine and a classId byte as a one-argument function whose invoke casts its untyped
 * argument and hands it, with the engine, to the rootLambda_ function chosen by classId.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.DisposableEffectScope
import com.vellabex.app.data.ChatEngine
import com.vellabex.app.ui.screens.ViewerItem

class TruchiRootLambda41(
    private val engine: ChatEngine,
    private val classId: Byte
) : Function1<Any, Any> {
    /**
     * ClassIds 0 to 6 pick fixed targets; any other value, such as 7 or -1, reaches the
     * DisposableEffectScope branch.
     */
    override fun invoke(param0: Any): Any =
        when (classId.toInt()) {
            0 -> rootLambda_ovuPhIaljvbdl8bD0ycMw4LroSI(engine, param0 as Boolean)
            1 -> rootLambda_TRIPZYdmUZ_aILjBG5ToblK0fdM(engine, param0 as String)
            2 -> rootLambda_BDE96DsHmdBwi1RNWwidIPD6kL4(engine, param0 as String)
            3 -> rootLambda_GeGMrhtWV6wHljGBYJHJAkK9SAk(engine, param0 as String)
            4 -> rootLambda_9vtm0wNPNJwWw3qSBWMDyEIkIRU(engine, param0 as String)
            5 -> rootLambda_fxTWza8FL_uae0tcuokTg_WPTPY(engine, param0 as ViewerItem)
            6 -> rootLambda_VuenQckxCOw8htLpvOaFNrr61wA(engine, param0 as ViewerItem)
            else -> rootLambda_n92KX79GHqhu2TAEA4SM8_u9P8k(engine, param0 as DisposableEffectScope)
        }
}
