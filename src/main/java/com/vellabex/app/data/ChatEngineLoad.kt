/*
 * Gives code in this module an extension entry point that runs the engine's load.
 */
package com.vellabex.app.data

internal suspend fun ChatEngine.runLoad() {
    load()
}
