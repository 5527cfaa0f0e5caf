package com.vellabex.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Ejecuta [block] fuera del hilo principal y devuelve su resultado. */
internal suspend fun <T> ChatEngine.firstLoad(block: suspend () -> T): T =
    withContext(Dispatchers.IO) { block() }
