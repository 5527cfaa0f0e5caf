/*
 * Routes one argument to the CallController handler that classId picks: 0 audio route, 1 route
 * list, any other value a media event.
 */
package com.vellabex.app.call

class CallControllerLambda0(
    private val controller: CallController,
    private val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (classId.toInt()) {
        0 -> {
            controller.audioRouteChanged(p1 as AudioRoute)
        }
        1 -> {
            controller.audioRoutesChanged(p1 as AudioRoutes)
        }
        else -> {
            controller.mediaChanged(p1 as MediaEvent)
        }
    }
}
