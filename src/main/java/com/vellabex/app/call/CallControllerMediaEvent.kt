package com.vellabex.app.call

/** Pasa un evento del motor de media a [onMedia]. */
internal suspend fun CallController.mediaEvent(event: MediaEvent) {
    // Suspends until onMedia returns, so the caller waits for the event to be handled.
    onMedia(event)
}
