package stubs.pdf

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.ProxyFileDescriptorCallback
import android.os.storage.StorageManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowStorageManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/*
 * A plain stand-in for the phone's PDF renderer (pdfium) and its proxy file descriptors (the FUSE
 * bridge), which Robolectric's Android lacks (test sources; Robolectric shadows that a test names
 * in its @Config).
 *
 * [Renderer]: a PdfRenderer reads the document from its descriptor and finds its pages (the page
 * objects, `/Type /Page`), each sized by its MediaBox in points (or the document's first, else
 * Letter). A file without the `%PDF-` header or without pages is refused with an IOException, as
 * the real renderer refuses it.
 * [RendererPage]: a page has that size and renders as blank paper (the bitmap is left as it is).
 * [ProxyFiles]: StorageManager.openProxyFileDescriptor reads the callback's bytes once into a
 * temporary file and hands out a read-only descriptor of it.
 */
@Implements(PdfRenderer::class)
class Renderer {
    /** The pages' sizes in points. */
    internal var sizes: List<Pair<Int, Int>> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val bytes = FileInputStream(input.fileDescriptor).readBytes()
        val text = String(bytes, Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        val box = Regex("""/MediaBox\s*\[\s*(-?[\d.]+)\s+(-?[\d.]+)\s+(-?[\d.]+)\s+(-?[\d.]+)\s*]""")
        fun size(of: String): Pair<Int, Int>? = box.find(of)?.destructured?.let { (x0, y0, x1, y1) ->
            (x1.toDouble() - x0.toDouble()).toInt() to (y1.toDouble() - y0.toDouble()).toInt()
        }
        val fallback = size(text) ?: (612 to 792)
        sizes = Regex("""/Type\s*/Page(?![A-Za-z])""").findAll(text).map { page ->
            size(text.substring(text.lastIndexOf("obj", page.range.first).coerceAtLeast(0), text.indexOf("endobj", page.range.last).takeIf { it > 0 } ?: text.length))
                ?: fallback
        }.toList()
        if (sizes.isEmpty()) throw IOException("file not in PDF format or corrupted")
    }

    @Implementation
    fun getPageCount(): Int = sizes.size

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        require(index in sizes.indices) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, real),
            ClassParameter.from(Int::class.javaPrimitiveType, index),
        )
    }

    @Implementation
    fun close() = Unit

    @org.robolectric.annotation.RealObject
    private lateinit var real: PdfRenderer
}

@Implements(PdfRenderer.Page::class)
class RendererPage {
    private var index = 0
    private var size = 0 to 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        this.index = index
        size = Shadow.extract<Renderer>(renderer).sizes[index]
    }

    @Implementation
    fun getIndex(): Int = index

    @Implementation
    fun getWidth(): Int = size.first

    @Implementation
    fun getHeight(): Int = size.second

    @Implementation
    fun render(destination: Bitmap, clip: Rect?, transform: Matrix?, renderMode: Int) = Unit

    @Implementation
    fun close() = Unit
}

@Implements(StorageManager::class)
class ProxyFiles : ShadowStorageManager() {
    @Implementation
    fun openProxyFileDescriptor(mode: Int, callback: ProxyFileDescriptorCallback, handler: Handler): ParcelFileDescriptor {
        val file = File.createTempFile("proxy", null).apply { deleteOnExit() }
        val size = callback.onGetSize()
        val buffer = ByteArray(65536)
        file.outputStream().use { out ->
            var at = 0L
            while (at < size) {
                val n = callback.onRead(at, minOf(buffer.size.toLong(), size - at).toInt(), buffer)
                if (n <= 0) break
                out.write(buffer, 0, n)
                at += n
            }
        }
        return ParcelFileDescriptor.open(file, mode)
    }
}
