package com.vellabex.app.data

import android.net.Uri

/** Lee metadatos del vídeo elegido por [uri]. */
internal fun probeVideo(engine: ChatEngine, uri: Uri) = Videos.probe(engine.appContext, uri)
