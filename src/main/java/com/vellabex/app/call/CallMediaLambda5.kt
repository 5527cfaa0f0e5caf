/*
 * Zero-argument function that passes both captured flags unchanged to CallMedia: classId 0 calls
 * applyFlagsOne, any other value calls applyFlagsTwo.
 */
package com.vellabex.app.call

class CallMediaLambda5(
    private val media: CallMedia,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val classId: Byte
) : () -> Any? {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            media.applyFlagsOne(flag1, flag2)
        }
        else -> {
            media.applyFlagsTwo(flag1, flag2)
        }
    }
}
