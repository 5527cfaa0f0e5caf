package com.vellabex.app.call

import kotlinx.coroutines.CancellableContinuation

/** Ejecuta [block] en el hilo de medios y reanuda [cont] con su resultado o su error. */
internal class CallMediaWorkerRunnable(
    private val block: () -> Any?,
    private val cont: CancellableContinuation<Any?>,
) : Runnable {
    /**
     * Errors in block resume the caller as failures rather than escaping the thread.
     */
    override fun run() = cont.resumeWith(runCatching(block))
}
