package com.vellabex.app.data

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineLongLambda(
    val classId: Byte,
    val value: Long,
) : (Any?) -> Any? {
    /**
     * classId comes before value in the constructor; every id above 1 reaches entryMatches,
     * casting p1 to Entry.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.outgoingVideoMatches(value, p1 as OutgoingVideo)
        1.toByte() -> ChatEngineMarkRead.markReadList(value, p1 as List<*>)
        else -> ShareProvider.Companion.entryMatches(value, p1 as ShareProvider.Companion.Entry)
    }
}
