/*
 * Captures a String key and another Function1 and passes both, with a List argument, to one of two
 * ChatEngine bodies: the first for classId 0 and the second for any other value. The held function
 * is only forwarded here, never called.
 */
package com.vellabex.app.data

class ChatEngineExternalSyntheticLambda69 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val key: String
    val action: Function1<*, *>

    constructor(key: String, action: Function1<*, *>, classId: Byte) {
        this.classId = classId
        this.key = key
        this.action = action
    }

    override fun invoke(obj: Any?): Any? {
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_m8baxJmyuUySIl8hVj8obcjquc8(key, action, obj as List<*>)
            else -> ChatEngine.lambda_pZNoOfWqkk4xJf_n_MGNzsNmoZI(key, action, obj as List<*>)
        }
    }
}
