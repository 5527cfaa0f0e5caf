/*
 * Binds one MutableState to ten possible no-argument actions and, on invoke, passes it to the
 * rootLambda_ target that classId selects.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.MutableState

class TruchiRootLambda68(
    private val state: MutableState<*>,
    private val classId: Byte
) : Function0<Any> {
    override fun invoke(): Any =
        when (classId.toInt()) {
            0 -> rootLambda_uhRh7h6PTbwh7qhc4ZI95wPbYOk(state)
            1 -> rootLambda_oarcha8o4iQVRd7rcQuwi_hVqfs(state)
            2 -> rootLambda_v_jrq8p1P1cxCD_6TLqDpn4_33k(state)
            3 -> rootLambda_lJewp_b2FSg4t_s_sr7PxhH6Bng(state)
            4 -> rootLambda_aHy410bu3oO5K6etSapoY_HOD6o(state)
            5 -> rootLambda_Sm48f0m4ik6q7RDvvJ1NHygesQI(state)
            6 -> rootLambda_aXSc6O3UHhfHOYWoxyYSwprWfmQ(state)
            7 -> rootLambda_1UEieJ1cdxoFz8oap2n2qYVgz58(state)
            // ClassIds 0 to 8 map one to one onto the branches above; 9 and any value outside 0 to
            // 8, negative ones included, reach the final target.
            8 -> rootLambda__8LXohKktmjhzbmChHVwQO_LwBk(state)
            else -> rootLambda_bxgHTfVG74HKtMO6W8rNjmwIaKE(state)
        }
}
