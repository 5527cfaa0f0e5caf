package com.vellabex.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Si el fichero de chunks a reenviar existe en disco. */
internal suspend fun hasChunksFile(chunks: File): Boolean =
    withContext(Dispatchers.IO) { chunks.isFile }
