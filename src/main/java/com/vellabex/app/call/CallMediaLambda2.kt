/*
 * Zero-argument function: classId 0 runs CallMedia.createWork, any other value runs
 * CallH264Hardware.detect.
 */
package com.vellabex.app.call

class CallMediaLambda2(private val classId: Byte) : () -> Any? {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            CallMedia.createWork()
        }
        else -> {
            CallH264Hardware.detect()
        }
    }
}
