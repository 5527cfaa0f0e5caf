/*
 * Defers one of two calls on the captured file and stream header until invoked. classId 0 goes to
 * ChatEngine and any other value goes to ChunkedVideoSource.Factory; both receive the same two
 * values.
 */
package com.vellabex.app.data

import com.vellabex.core.protocol.ChunkedBlob

import java.io.File

/** Runs one of two lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda2(
    val file: File?,
    val header: ChunkedBlob.StreamHeader?,
    val classId: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (classId.toInt()) {
            0 -> ChatEngine.`$r8$lambda$fXjqMWy8ioPSi_yfpv7ZdIBezWU`(file, header)
            else -> ChunkedVideoSource.Factory.`$r8$lambda$aAweK8vrOlrP1y7omsGbT794SUs`(file, header)
        }
}
