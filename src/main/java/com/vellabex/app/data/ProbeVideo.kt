package com.vellabex.app.data

import android.net.Uri
import java.io.File

/**
 * The return type is inferred, so it tracks whatever Videos.probe returns.
 */
fun probeVideo(file: File) = Videos.probe(file)

/** Lee metadatos del vídeo elegido por [uri]. */
internal fun probeVideo(engine: ChatEngine, uri: Uri) = Videos.probe(engine.appContext, uri)
