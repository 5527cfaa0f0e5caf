package com.vellabex.app.data

/** Dispatches to one of several lambda bodies selected by [classId]. */
class ChatEngineKeyedLambda(
    val key: String,
    val function: (Any?) -> Any?,
    val classId: Byte,
) : (Any?) -> Any? {
    /**
     * The stored function is passed through unchanged; classId 0 calls updateListEntry, and other
     * values call updateListEntries.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        0.toByte() -> ChatEngine.updateListEntry(key, function, p1 as List<*>)
        else -> ChatEngine.updateListEntries(key, function, p1 as List<*>)
    }
}
