/*
 * Empties all loaded threads after a delay while the app stays locked, waiting for loading to
 * finish first. If threads are still in use, it reschedules itself.
 */
package com.vellabex.app.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

internal suspend fun ChatEngine.dropThreadsWhenIdleBody(waitMs: Long) {
    delay(waitMs)
    loaded.await()
    var retry = false
    // Before the threads are emptied, droppedNextExpiry saves the earliest expireAt of all held
    // messages, or null if none has one.
    threadsGate.withLock {
        // Si el usuario desbloqueó mientras esperábamos el loaded, no se
        // tira lo que acaba de cargarse.
        if (!appLock.isLocked || threadsDropped) return@withLock
        // Hilos aún en uso: se reintenta más tarde.
        if (threadsInUse > 0) {
            // The retry is scheduled only after the gate is released, with a 20 000 ms wait.
            retry = true
        } else {
            // Antes de soltar: la caducidad mínima de lo pendiente.
            droppedNextExpiry = _state.value.threads.values
                .asSequence()
                .flatten()
                .mapNotNull { it.expireAt }
                .minOrNull()
            // Se vacían los hilos.
            _state.update { it.copy(threads = emptyMap()) }
            threadsDropped = true
        }
    }
    // Re-programa fuera del gate.
    if (retry) dropThreadsWhenIdle(20_000L)
}
