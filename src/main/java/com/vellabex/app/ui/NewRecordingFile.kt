/*
 * Exposes the engine's newRecordingFile as a callback returning that File.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine

import java.io.File

private class NewRecordingFile(private val engine: ChatEngine) : () -> File {
    override fun invoke(): File = engine.newRecordingFile()
}
