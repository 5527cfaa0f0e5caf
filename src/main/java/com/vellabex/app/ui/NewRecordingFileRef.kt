/*
 * Wraps newRecordingFile on the bound ChatEngine as a callback that returns the File it yields.
 */
package com.vellabex.app.ui

import com.vellabex.app.data.ChatEngine
import com.vellabex.app.data.newRecordingFile

import java.io.File

class NewRecordingFileRef(private val receiver: ChatEngine) : () -> File {
    override fun invoke() = receiver.newRecordingFile()
}
