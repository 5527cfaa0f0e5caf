/*
 * Captures a Set and, given a List, passes both to a ChatEngine body for classId 0 or to a
 * ChatEnginePurgeExpired2 body otherwise; the List cast runs before branching, so a non-List
 * argument fails under either selector.
 */
package com.vellabex.app.data

class ChatEngineExternalSyntheticLambda68 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val set: Set<*>

    constructor(set: Set<*>, classId: Byte) {
        this.classId = classId
        this.set = set
    }

    override fun invoke(obj: Any?): Any? {
        val list = obj as List<*>
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_x6N5LqvMEz3qGtBImlegVTXeyhw(set, list)
            else -> ChatEnginePurgeExpired2.lambda_Q5rgasnqWQou_QiJfbEu4goZtvQ(set, list)
        }
    }
}
