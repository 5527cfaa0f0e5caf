package com.vellabex.app.data

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineSetLambda(
    val set: Set<*>,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * classId 0 calls filterBySet; any other value purges p1 through purgeFromList.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.filterBySet(set, p1 as List<*>)
        else -> ChatEnginePurgeExpired.purgeFromList(set, p1 as List<*>)
    }
}
