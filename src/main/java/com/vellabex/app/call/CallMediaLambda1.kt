package com.vellabex.app.call

import java.util.concurrent.ThreadFactory

// Delega la creación de hilos en [CallMedia.newThread].
class CallMediaLambda1 : ThreadFactory {
    /**
     * Lets an executor build its threads through CallMedia's own factory.
     */
    override fun newThread(runnable: Runnable): Thread = CallMedia.newThread(runnable)
}
