/*
 * Loads filmstrip frames on the IO dispatcher, so a caller on the main thread can await them
 * without blocking.
 */
package com.vellabex.app.ui.screens

import android.content.Context
import android.net.Uri

import com.vellabex.app.data.Videos

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Filmstrip frames for the video at [uri].
 */
suspend fun loadFilmstrip(context: Context, uri: Uri, durationMs: Long) =
    withContext(Dispatchers.IO) {
        Videos.filmstrip(context, uri, durationMs)
    }
