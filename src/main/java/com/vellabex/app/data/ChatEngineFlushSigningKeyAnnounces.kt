package com.vellabex.app.data

import kotlinx.coroutines.launch

/** Lanza en segundo plano el barrido de anuncios de clave de firma. */
internal fun ChatEngine.flushSigningKeyAnnouncesSoon() {
    // The caller does not wait. firstLoad runs the sweep on the IO dispatcher.
    scope.launch {
        firstLoad { flushSigningKeyAnnounces() }
    }
}
