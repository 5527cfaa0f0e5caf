package com.vellabex.app.data

/** Runs one of two lambda bodies, chosen by [classId]. */
class ChatEngineExternalSyntheticLambda20(
    val probe: Videos.Probe?,
    val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Both branches share the captured probe and expect an OutgoingVideo argument.
     */
    override fun invoke(it: Any?): Any? =
        when (classId.toInt()) {
            0 -> ChatEngine.`$r8$lambda$uxCmpDEnwkDNReiYzCkBGhkh9M8`(probe, it as OutgoingVideo?)
            else -> ChatEngine.`$r8$lambda$bHvDSJOme7Z_FNfMLUNzYKg3HI0`(probe, it as OutgoingVideo?)
        }
}
