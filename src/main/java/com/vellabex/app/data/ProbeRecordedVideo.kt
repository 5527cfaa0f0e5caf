package com.vellabex.app.data

import java.io.File

/** Lee metadatos del archivo de vídeo grabado. */
internal fun probeRecordedVideo(file: File) = Videos.probe(file)
