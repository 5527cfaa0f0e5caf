package com.vellabex.app.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Retry soon, once. No-op when the relay has gone away again. */
fun ChatEngine.retryPendingSoon(delayMs: Long) { scope.launch { delay(delayMs); if (!relay.isReady()) return@launch; guard("Reenvío") { resendUnsent() } } }
