/*
 * Renders pages of a PDF held in an in-memory byte array. The bytes are exposed through a
 * read-only proxy file descriptor, whose read callbacks run on one shared background handler
 * thread, and PdfRenderer reads from that descriptor. open wraps the bytes in an instance whose
 * render and close calls are serialized by a mutex and run on Dispatchers.IO. After close, render
 * returns null. firstPageThumbnail opens, draws page 0 and closes in a single blocking call, and
 * it does not wipe the bytes.
 */
package com.vellabex.app.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import android.os.ProxyFileDescriptorCallback
import android.os.storage.StorageManager
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Longer side of a thumbnail in pixels: a 612x792 page gives scale 960/792≈1.21 and a 742x960
 * bitmap.
 */
private const val THUMB_PIXEL = 960f

/**
 * Caps the longer side of any bitmap from render, whatever width is requested.
 */
private const val MAX_PIXELS_SIDE = 4096f

/**
 * Renderer de PDF detrás de un [ProxyFileDescriptorCallback] que lee el [ByteArray] en memoria.
 *
 * [lock] serializa render y close; el trabajo con el renderizador corre en Dispatchers.IO.
 */
class PdfPages private constructor(
    private val bytes: ByteArray,
    private val descriptor: ParcelFileDescriptor,
    private val renderer: PdfRenderer
) {

    private val lock = Mutex()
    /**
     * Read and written only while holding lock, so a render queued behind close sees it and
     * returns null.
     */
    private var closed = false
    val pageCount: Int get() = renderer.pageCount

    /** Rasteriza la página [index] a un ancho de hasta [width] px; null si está cerrado o falla. */
    suspend fun render(index: Int, width: Int): Bitmap? = lock.withLock {
        if (closed) return@withLock null
        withContext(Dispatchers.IO) {
            try {
                renderer.openPage(index).use { page ->
                    val scale = minOf(width / page.width.toFloat(), MAX_PIXELS_SIDE / maxOf(page.width, page.height))
                    // Takes the smaller of the fit-to-width scale and the cap: for a 612x792 page
                    // at width 1080, min(1.76, 5.17) gives 1080x1398. max(1, …) keeps tiny pages
                    // from giving a zero dimension.
                    Bitmap.createBitmap(
                        max(1, (page.width * scale).roundToInt()),
                        max(1, (page.height * scale).roundToInt()),
                        Bitmap.Config.ARGB_8888
                    ).apply {
                        // Fills the bitmap with white first, so areas the page leaves transparent
                        // show as white.
                        eraseColor(Color.WHITE)
                        page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            } catch (_: Exception) { // PDF corrupto o lienzo enorme: sin vista previa
                null
            } catch (_: OutOfMemoryError) {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
                null
            }
        }
    }

    suspend fun close() {
        lock.withLock {
            // A second close does nothing.
            if (closed) return
            closed = true
            withContext(Dispatchers.IO) {
                // Each close is wrapped separately, so a failing renderer still lets the
                // descriptor close and the bytes be wiped.
                runCatching { renderer.close() }
                runCatching { descriptor.close() }
                // This is the same array given to Served and to open, so the caller's copy is
                // zeroed too.
                bytes.fill(0)
            }
        }
    }

    /** Sirve los primeros [length] bytes de [bytes] como archivo de solo lectura. */
    class Served(private val bytes: ByteArray, private val length: Int = bytes.size) : ProxyFileDescriptorCallback() {

        override fun onGetSize(): Long = length.toLong()

        override fun onRead(offset: Long, size: Int, data: ByteArray): Int {
            // Returning 0 at or past length signals end of file.
            if (offset >= length) return 0
            // With length 100, offset 90 and size 4096, count is 10.
            val count = minOf(size.toLong(), length - offset).toInt()
            System.arraycopy(bytes, offset.toInt(), data, 0, count)
            return count
        }

        override fun onRelease() = Unit
    }

    companion object {

        /** Miniatura de la primera página (bloqueante, en el hilo del llamador); null si algo falla. */
        fun firstPageThumbnail(context: Context, bytes: ByteArray, length: Int): Photos.Thumbnail? {
            // If the proxy cannot be opened, this returns null and leaves bytes untouched.
            val descriptor = try {
                context.getSystemService(StorageManager::class.java)
                    .openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY, Served(bytes, length), handler)
            } catch (_: Exception) {
                return null
            }
            return try {
                PdfRenderer(descriptor).use { renderer ->
                    if (renderer.pageCount == 0) return null
                    renderer.openPage(0).use { page ->
                        val scale = THUMB_PIXEL / maxOf(page.width, page.height)
                        val rendered = Bitmap.createBitmap(
                            max(1, (page.width * scale).roundToInt()),
                            max(1, (page.height * scale).roundToInt()),
                            Bitmap.Config.ARGB_8888
                        )
                        // rendered is recycled even if pageThumbnail throws, so its result must
                        // not keep referring to rendered.
                        try {
                            rendered.eraseColor(Color.WHITE)
                            page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            Photos.pageThumbnail(rendered)
                        } finally {
                            rendered.recycle()
                        }
                    }
                }
            } catch (_: Exception) {
                null
            } catch (_: OutOfMemoryError) {
                null
            } finally {
                // Runs after use has closed the renderer, on success and on failure alike.
                runCatching { descriptor.close() }
            }
        }

        /** Abre el documento; si falla devuelve null y borra [bytes]. */
        suspend fun open(context: Context, bytes: ByteArray): PdfPages? =
            withContext(Dispatchers.IO) {
                val descriptor = try {
                    context.getSystemService(StorageManager::class.java)
                        .openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY, Served(bytes), handler)
                } catch (_: Exception) {
                    // On failure the caller's array is zeroed and can't be used again.
                    bytes.fill(0)
                    return@withContext null
                }
                try {
                    // From here the instance owns descriptor and bytes until close.
                    PdfPages(bytes, descriptor, PdfRenderer(descriptor))
                } catch (_: Exception) {
                    runCatching { descriptor.close() }
                    bytes.fill(0)
                    null
                }
            }

        /**
         * Created on first use. It gives one started thread that serves onRead for every proxy
         * descriptor.
         */
        private val handler by lazy {
            Handler(HandlerThread("pdf").apply { start() }.looper)
        }
    }
}
