/*
 * Binds one index into a two-argument function with two uses. It either runs one of thirteen
 * composable targets given a Composer and an Int, or, for classId 1, compares two Ints and returns
 * -1, 0 or 1 like a comparator. Only id 1 reads both arguments as Ints; every other id expects a
 * Composer first.
 */
package com.vellabex.app.ui

import androidx.compose.runtime.Composer
import com.vellabex.app.ui.screens.`$r8$lambda$rhsXRNYXIP0bnwAS10Bd9Z2J0SE`
import com.vellabex.app.ui.screens.`$r8$lambda$KKnwC091fZgaox3H7QhUXDNcfzg`
import com.vellabex.app.ui.screens.`$r8$lambda$p4_vslDj4GwZe9S8Fz3_dd4QWWM`
import com.vellabex.app.ui.screens.`$r8$lambda$dhC069GzpPTjF14gV_ds_R7ZtEc`
import com.vellabex.app.ui.screens.`$r8$lambda$tuThJR4_fpqWpRmyxasdaKp1MtU`
import com.vellabex.app.ui.screens.`$r8$lambda$pm7jc2nzXM__tzGScmCU594bg0U`
import com.vellabex.app.ui.screens.`$r8$lambda$9y_nLyfeFPiYYALfJd6dfQidJuY`
import com.vellabex.app.ui.screens.`$r8$lambda$3J1qb0XYw8YUmmjlejtF28sntP0`
import com.vellabex.app.ui.screens.`$r8$lambda$kMmkOgsWYo_3DWaY19vNn4XY60A`

class ComponentsLambda13(
    @JvmField val index: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * Ids 0 and 2 through 12 are matched exactly, and 13 or any other byte, including a negative
     * one, goes to the last target.
     */
    override fun invoke(value1: Any?, value2: Any?): Any? =
        when (classId) {
            0 -> `$r8$lambda$dJlPhUcW7AiLaZCir4m1Y2rU50Y`(index, value1 as Composer, value2 as Int)
            1 -> {
                // Orders by distance from index, ties broken by the values themselves.
                val left = value1 as Int
                val right = value2 as Int
                // Example with index 5: left 3 and right 8 give distances 2 and 3, so the result
                // is -1 and 3 sorts first. Left 4 and right 6 tie at distance 1, so signum(4 - 6)
                // = -1 puts the smaller value first.
                val distance = Math.abs(left - index) - Math.abs(right - index)
                if (distance == 0) Integer.signum(left - right) else Integer.signum(distance)
            }
            2 -> `$r8$lambda$ePb6AlaK5JFwa4X4nuoFTcFsOlQ`(index, value1 as Composer, value2 as Int)
            3 -> `$r8$lambda$YSQTdQEwkt7U2DpFDHTNGaXYGWI`(index, value1 as Composer, value2 as Int)
            4 -> `$r8$lambda$uVVSGnMhqlgNCCE0YJKr7e2Sbck`(index, value1 as Composer, value2 as Int)
            5 -> `$r8$lambda$rhsXRNYXIP0bnwAS10Bd9Z2J0SE`(index, value1 as Composer, value2 as Int)
            6 -> `$r8$lambda$KKnwC091fZgaox3H7QhUXDNcfzg`(index, value1 as Composer, value2 as Int)
            7 -> `$r8$lambda$p4_vslDj4GwZe9S8Fz3_dd4QWWM`(index, value1 as Composer, value2 as Int)
            8 -> `$r8$lambda$dhC069GzpPTjF14gV_ds_R7ZtEc`(index, value1 as Composer, value2 as Int)
            9 -> `$r8$lambda$tuThJR4_fpqWpRmyxasdaKp1MtU`(index, value1 as Composer, value2 as Int)
            10 -> `$r8$lambda$pm7jc2nzXM__tzGScmCU594bg0U`(index, value1 as Composer, value2 as Int)
            11 -> `$r8$lambda$9y_nLyfeFPiYYALfJd6dfQidJuY`(index, value1 as Composer, value2 as Int)
            12 -> `$r8$lambda$3J1qb0XYw8YUmmjlejtF28sntP0`(index, value1 as Composer, value2 as Int)
            else -> `$r8$lambda$kMmkOgsWYo_3DWaY19vNn4XY60A`(index, value1 as Composer, value2 as Int)
        }
}
