/*
 * Holds an activity result launcher and, on invoke, passes it to the first rootLambda_ target when
 * classId is 0, else to the second.
 */
package com.vellabex.app.ui

import androidx.activity.compose.ManagedActivityResultLauncher

class TruchiRootLambda62(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val classId: Byte
) : Function0<Any> {
    override fun invoke(): Any =
        when (classId.toInt()) {
            0 -> rootLambda_rO1Ny2Wk_ozhTah_tIp3IJ8Gw3c(launcher)
            else -> rootLambda_jcGJOe1hRCxDDK_szH3_MrGzyXU(launcher)
        }
}
