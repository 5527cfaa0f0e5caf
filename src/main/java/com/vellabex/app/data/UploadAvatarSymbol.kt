/*
 * Suspends while the symbol is passed to the engine api's setAvatarSymbol call.
 */
package com.vellabex.app.data

suspend fun uploadAvatarSymbol(engine: ChatEngine, symbol: String) {
    engine.api.setAvatarSymbol(symbol)
}
