/*
 * Loads PNG map tiles addressed by zoom, x and y from a base URL, decodes them into Compose
 * ImageBitmaps and keeps them in a byte-sized LRU cache keyed "z/x/y". cached reads that cache
 * without suspending, while load waits for one of PARALLEL permits, checks the cache again and
 * then runs the blocking request on the IO dispatcher. Failures and non-success responses give
 * null and are not cached, so a later load retries.
 */
package com.vellabex.app.data

import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class MapTiles(private val http: OkHttpClient, base: String) {
    private val base: String = base.trimEnd('/')

    private val memory = object : LruCache<String, ImageBitmap>(MEMORY_BYTES) {
        // Cost is four bytes per pixel, so a 256x256 tile counts as 262144 bytes.
        override fun sizeOf(key: String, decoded: ImageBitmap) = decoded.width * decoded.height * 4
    }
    private val gate = Semaphore(PARALLEL)

    private fun key(z: Int, x: Int, y: Int) = "$z/$x/$y"

    fun cached(z: Int, x: Int, y: Int): ImageBitmap? = memory.get(key(z, x, y))

    suspend fun load(z: Int, x: Int, y: Int, enabled: () -> Boolean = { true }): ImageBitmap? {
        cached(z, x, y)?.let { return it }
        gate.withPermit {
            if (!enabled()) return null
            // Another permit holder may have stored this tile while this call waited.
            cached(z, x, y)?.let { return it }
            return withContext(Dispatchers.IO) {
                var url = "$base/tiles/$z/$x/$y.png"
                // Websocket bases map to their HTTP counterparts.
                if (url.startsWith("ws:", ignoreCase = true)) {
                    url = "http:" + url.substring(3)
                } else if (url.startsWith("wss:", ignoreCase = true)) {
                    url = "https:" + url.substring(4)
                }
                val builder = Request.Builder()
                    .url(url.toHttpUrl())
                    .header("User-Agent", "VellaBex-Android/0.4.32")
                    .build()
                // Exceptions from the call or the body read become null.
                runCatching {
                    http.newCall(builder).execute().use { response ->
                        if (!response.isSuccessful) return@use null
                        val buffer = response.body.bytes()
                        BitmapFactory.decodeByteArray(buffer, 0, buffer.size)?.asImageBitmap()
                    }
                }.getOrNull()?.also { memory.put(key(z, x, y), it) }
            }
        }
    }

    private companion object {
        /** Cache size in bytes: an eighth of the heap, at most 48 MiB. */
        val MEMORY_BYTES = minOf(Runtime.getRuntime().maxMemory() / 8, 48L * 1024 * 1024).toInt()
        /** Tile fetches allowed at once. */
        const val PARALLEL = 8
    }
}
