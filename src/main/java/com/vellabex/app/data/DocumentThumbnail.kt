package com.vellabex.app.data

/** Miniatura de un documento a partir de sus bytes. */
fun documentThumbnail(bytes: ByteArray) =
    // Si la miniatura agota la memoria, no hay miniatura.
    try { Photos.thumbnail(bytes) } catch (failure: OutOfMemoryError) { null }
