/*
 * Holds a one-argument function and, on invoke, passes it to the first rootLambda_ target for
 * classId 0, otherwise to the second.
 */
package com.vellabex.app.ui

class TruchiRootLambda71(
    private val function: Function1<Any, Any>,
    private val classId: Byte
) : Function0<Any> {
    override fun invoke(): Any =
        when (classId.toInt()) {
            0 -> rootLambda_mTFP2162c_AWCEqJd1kcwaKNTR8(function)
            else -> rootLambda_T0h90T5h7OE2NJtPX4DQww_iTyw(function)
        }
}
