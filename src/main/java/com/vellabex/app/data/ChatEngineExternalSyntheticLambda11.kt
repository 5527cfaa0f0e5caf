/*
 * Uses the same dispatch shape as the string-capturing variant, but the captured value is a
 * ChatEngine, which may be null and is passed on unchanged. The bodies take an UndecryptedGroup,
 * List, Float, String, RelayEvent or ZonedDateTime argument.
 */
package com.vellabex.app.data

import com.vellabex.core.relay.RelayEvent
import com.vellabex.core.session.UndecryptedGroup

import java.time.ZonedDateTime

/** Runs one of several lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda11(
    val engine: ChatEngine?,
    val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Branches 3, 4, 5 and the else branch all take a String, and branches 2 and 8 both take a
     * Float, so the argument type does not tell the bodies apart; only classId does.
     */
    override fun invoke(it: Any?): Any? =
        when (classId.toInt()) {
            0 -> ChatEngine.`$r8$lambda$UFCAIGEcTCpNje0cgP_JICpN0Ew`(engine, it as UndecryptedGroup?)
            1 -> `ChatEngine$appendMessage$2`.`$r8$lambda$B2EV3GGKiFQiH102__G1w6W_l_I`(engine, it as List<*>?)
            2 -> ChatEngine.`$r8$lambda$tTte1Fl57g2fmvy_sRd_ddDxbUk`(engine, it as Float?)
            3 -> ChatEngine.`$r8$lambda$hs78Tl7i7B9lt_Ibvz_2cQgvMyQ`(engine, it as String?)
            4 -> ChatEngine.`$r8$lambda$bixucXd9bErfxQrdc0ozg0yq7JY`(engine, it as String?)
            5 -> ChatEngine.`$r8$lambda$_hY_NuzwN497c2NBatXH7YOAvGI`(engine, it as String?)
            6 -> ChatEngine.`$r8$lambda$eDT2LfsiOapCk0PV2p1fgjeEg1M`(engine, it as RelayEvent?)
            7 -> ChatEngine.`$r8$lambda$3iMnCAUods0q2YuWOd09NLokv1k`(engine, it as ZonedDateTime?)
            8 -> ChatEngine.`$r8$lambda$mInUkhseQG0iXGMNbNeTndN2cfE`(engine, it as Float?)
            else -> ChatEngine.`$r8$lambda$trl22D_2YOHIt6Oq_Rg9LisbPQY`(engine, it as String?)
        }
}
