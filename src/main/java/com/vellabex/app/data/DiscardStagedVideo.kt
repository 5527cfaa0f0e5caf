package com.vellabex.app.data

import java.io.File

/** Borra un vídeo preparado. */
fun discardStagedVideo(file: File) {
    // If the file is already gone, delete just returns false; that result is not checked.
    file.delete()
}
