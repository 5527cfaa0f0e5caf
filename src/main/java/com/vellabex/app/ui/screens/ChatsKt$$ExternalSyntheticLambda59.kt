/*
 * Stores two untyped values and, on invoke, forwards them with the two call arguments to one of
 * six targets chosen by the id. Ids 0, 1, 2 and the last branch treat the arguments as a
 * `Composer` and an `Int`. Id 3 treats them as a `ReportReason` and a String, and id 4 treats them
 * as a String and an `Int`. The two stored values change class by branch, so the creator must pair
 * the id with matching objects.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.vellabex.app.call.AudioRoute
import com.vellabex.app.call.AudioRoutes
import com.vellabex.core.api.ReportReason

// Shared lambda class; `$r8$classId` selects which lambda body runs.
class `ChatsKt$$ExternalSyntheticLambda59`(first: Any?, second: Any?, classId: Byte) : Function2<Any?, Any?, Any?> {
    /**
     * Any id other than 0 to 4 reaches the `SettingsKt` target.
     */
    @JvmField val `$r8$classId`: Byte = classId
    @JvmField val `f$0`: Any? = first
    @JvmField val `f$1`: Any? = second

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (`$r8$classId`.toInt()) {
            // For each branch, an argument of the wrong class, or a null where an Int is cast,
            // makes the call throw.
            0 -> return ChatsKt.`$r8$lambda$_a9EpCE5Ew3dYeZ2FjeKf4At2WA`(`f$0` as Function0<*>?, `f$1` as ChatDeletion?,
                    p1 as Composer?, p2 as Int)
            1 -> return CallScreenKt.`$r8$lambda$AJLp4wggNIK7JmtHLOkGbPtoQnE`(`f$0` as AudioRoute?, `f$1` as AudioRoutes?,
                    p1 as Composer?, p2 as Int)
            2 -> {
                // The order is swapped here: the String in `f$1` goes before the function in
                // `f$0`.
                val function = `f$0` as Function0<*>?
                return ChatInfoKt.`$r8$lambda$QSIsOFRSW9dYM5nmdqm6j6nphPo`(`f$1` as String?, function, p1 as Composer?,
                        p2 as Int)
            }
            // The call arguments are not composer inputs here but a `ReportReason` and a String.
            3 -> return ChatInfoKt.`$r8$lambda$BZxs9pndwPlCTxCJTnGtDqCXoKU`(`f$0` as Function3<*, *, *, *>?,
                    `f$1` as MutableState<*>?, p1 as ReportReason?, p2 as String?)
            // `p1` is read as a String and `p2` as a non-null Int, so a null second argument
            // throws.
            4 -> return DocumentViewerKt.`$r8$lambda$IL_Zr_HG_hyKw0MPoZbZ2TC7Al4`(`f$0` as SnapshotStateMap<*, *>?,
                    `f$1` as ViewerDocument?, p1 as String?, p2 as Int)
            else -> return SettingsKt.`$r8$lambda$4AZ15dA4hoeASXXg0z6c4lXQIEY`(`f$0` as String?, `f$1` as Function1<*, *>?,
                    p1 as Composer?, p2 as Int)
        }
    }
}
