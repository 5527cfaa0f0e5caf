/*
 * Stores two captured values and a kind. On invoke, it casts them, together with the two call
 * arguments, to the types its target expects. Kinds 0 to 4 each name one target, and any other
 * kind goes to settingsFieldContent. Kind 3 takes a ReportReason and a String, and kind 4 takes a
 * String and an Int; the remaining kinds take a Composer and an Int.
 */
package com.vellabex.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.vellabex.app.call.AudioRoute
import com.vellabex.app.call.AudioRoutes
import com.vellabex.core.api.ReportReason

/** Lambda de dos valores capturados; [kind] elige a qué pantalla y bloque se delega. */
class PairCaptureLambda(
    val first: Any?,
    val second: Any?,
    val kind: Byte,
) : (Any?, Any?) -> Any? {
    /**
     * If a stored value or argument has the wrong class for the kind, the cast throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind.toInt()) {
            0 -> chatDeletionActionContent(first as () -> Unit, second as ChatDeletion, p1 as Composer, p2 as Int)
            1 -> audioRouteOptionContent(first as AudioRoute, second as AudioRoutes, p1 as Composer, p2 as Int)
            2 -> chatInfoActionContent(first as () -> Unit, second as String, p1 as Composer, p2 as Int)
            3 -> chatInfoReportSubmit(
                first as Function3<*, *, *, *>, second as MutableState<*>, p1 as ReportReason, p2 as String)
            4 -> documentViewerUpdateState(
                first as SnapshotStateMap<*, *>, second as ViewerDocument, p1 as String, p2 as Int)
            else -> settingsFieldContent(first as String, second as Function1<*, *>, p1 as Composer, p2 as Int)
        }
}
