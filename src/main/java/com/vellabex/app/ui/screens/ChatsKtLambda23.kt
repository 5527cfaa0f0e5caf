/*
 * Captures three values of unchecked type and two ints. Each invoke casts the three values and the
 * Composer and flags arguments, then passes them with the ints unchanged to one of five static
 * methods, chosen by class id.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// One class for several composable lambdas with three captured values and two ints; the class id picks the body.
public final class ChatsKtLambda23 : Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte

    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$3`: Int

    @JvmField
    val `f$4`: Int

    public constructor(first: Any?, second: Any?, third: Any?, firstInt: Int, secondInt: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$3` = firstInt
        `f$4` = secondInt
    }

    /**
     * Every branch passes the three captured values first, then f$3 and f$4, then composer and
     * flags, so the ints reach the target in the order the constructor received them.
     */
    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            0 -> return ChatsKt.`$r8$lambda$Ibnt4dKleQqlQUF0_pN8ZAxFbyk`(`f$0` as List<*>, `f$1` as SwipeAction, `f$2` as Function2<*, *, *>, `f$3`, `f$4`, composer as Composer, flags as Int)
            // Id 1 expects two Strings and a Function3, while other ids read the same slots as a
            // List, MessageUi or Modifier, so each slot's type is fixed only for a given id.
            1 -> return ChatInfoKt.`$r8$lambda$dXLRQacGVGsRma8WUOe9O1Jwd50`(`f$0` as String, `f$1` as String, `f$2` as Function3<*, *, *, *>, `f$3`, `f$4`, composer as Composer, flags as Int)
            2 -> return DocumentViewerKt.`$r8$lambda$_RtymwIghoI_m9qp7ODT7PVpRzU`(`f$0` as String, `f$1` as String, `f$2` as Modifier, `f$3`, `f$4`, composer as Composer, flags as Int)
            3 -> return SettingsKt.`$r8$lambda$NFhlRIDKOjgMm99LfxPMnDYIkiQ`(`f$0` as String, `f$1` as ImageVector, `f$2` as Function0<*>, `f$3`, `f$4`, composer as Composer, flags as Int)
            else -> return ThreadKt.`$r8$lambda$Mzc6x3dYOTV6QLZgDChB3pJnX0k`(`f$0` as MessageUi, `f$1` as Function1<*, *>, `f$2` as Modifier, `f$3`, `f$4`, composer as Composer, flags as Int)
        }
    }
}
