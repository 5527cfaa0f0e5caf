package com.vellabex.app.data

import java.io.File

/** Whether the chunks file already exists. */
internal fun chunksExist(chunks: File) = chunks.isFile
