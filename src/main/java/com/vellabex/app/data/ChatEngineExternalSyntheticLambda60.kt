/*
 * Captures one Long and passes it first, with the argument, to one of three bodies chosen by
 * classId: an OutgoingVideo goes to ChatEngine, a List to ChatEngineMarkIncomingRead1, and a
 * ShareProvider.Companion.Entry for any other selector.
 */
package com.vellabex.app.data

class ChatEngineExternalSyntheticLambda60 : Function1<Any?, Any?> {
    // Selects which captured lambda body invoke runs
    val classId: Byte
    val value: Long

    constructor(classId: Byte, value: Long) {
        this.classId = classId
        this.value = value
    }

    override fun invoke(obj: Any?): Any? {
        return when (classId.toInt()) {
            0 -> ChatEngine.lambda_JgsPj5NV76fXxbQjb_adwCvMBwI(value, obj as OutgoingVideo)
            1 -> ChatEngineMarkIncomingRead1.lambda_9i0uLEa96_z1eyMNkYU9oWCePLE(value, obj as List<*>)
            else -> ShareProvider.Companion.lambda__iK0Pz2R4LrDsdGCZHHY_U5zKpw(value, obj as ShareProvider.Companion.Entry)
        }
    }
}
