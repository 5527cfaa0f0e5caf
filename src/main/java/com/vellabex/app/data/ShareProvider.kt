/*
 * Hands out expiring content URIs for content held by the app engine and serves them read-only.
 * grant stores an Entry under a random id, and every later call resolves the URI back to that
 * Entry. openFile first asks the engine for a chunked video, which is read range by range from its
 * file. Otherwise it serves a single in-memory copy per key, counted by acquire, through a proxy
 * descriptor or a pipe. Each acquire is matched by one release, and the copy is zeroed LINGER_MS
 * after its last reader unless it is reopened.
 */
package com.vellabex.app.data

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.ParcelFileDescriptor
import android.os.ProxyFileDescriptorCallback
import android.os.storage.StorageManager
import android.provider.OpenableColumns
import com.vellabex.app.TruchiApp
import com.vellabex.core.protocol.ChunkedBlob
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * Sirve contenido compartido mediante enlaces temporales. Los archivos se sirven desde una copia
 * en memoria y los vídeos se leen por trozos desde su archivo.
 */
class ShareProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // Unknown or expired links give null. Only the display-name and size columns survive the
        // projection, so a projection of [SIZE, "_id"] yields a single SIZE column.
        val entry = entry(uri) ?: return null
        val all = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val columns = projection?.filter { it in all }?.toTypedArray() ?: all
        return MatrixCursor(columns, 1).apply {
            // Only two columns can be present, so any column that is not SIZE gets the name.
            addRow(columns.map { if (it == OpenableColumns.SIZE) entry.size else entry.name })
        }
    }

    override fun getType(uri: Uri): String? = entry(uri)?.mime

    /**
     * Los vídeos se sirven por trozos desde su archivo; el resto, desde una copia en memoria
     * compartida entre los lectores de la misma clave.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Only the exact mode "r" is accepted, so "rw" and "rt" both fail.
        if (mode != "r") throw FileNotFoundException("Solo lectura")
        // El enlace caduca: no es un permiso para siempre.
        val entry = entry(uri) ?: throw FileNotFoundException("Enlace caducado")
        // The engine is reached through the application object, so it must be a TruchiApp.
        val app = context?.applicationContext as? TruchiApp ?: throw FileNotFoundException()
        // Videos are checked first and never go through the in-memory copy.
        app.engine.sharedVideo(entry.key)?.let { (file, header) ->
            return video(app, file, header)
        }
        // This adds one reader for the key. Served.onRelease or the pipe thread later gives it
        // back through release.
        val bytes = acquire(entry.key) { app.engine.sharedBytes(entry.key) }
            ?: throw FileNotFoundException("El archivo ya no está")
        return try {
            app.getSystemService(StorageManager::class.java)
                .openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY, Served(entry.key, bytes), handler)
        } catch (_: IOException) {
            // Sin descriptor proxy, se entrega por una tubería.
            piped(entry.key, bytes)
        }
    }

    /** Escribe los bytes en una tubería desde otro hilo y suelta la copia al terminar. */
    private fun piped(key: String, bytes: ByteArray): ParcelFileDescriptor {
        // The pipe fallback hands out the read end and writes all the bytes from a separate
        // thread.
        val pipes = ParcelFileDescriptor.createReliablePipe()
        val reading = pipes[0]
        val write = pipes[1]
        thread {
            try {
                // Closing the write end when done lets the reader see end of file.
                ParcelFileDescriptor.AutoCloseOutputStream(write).use { it.write(bytes) }
            } catch (_: IOException) {
                // Se cerró antes de leerse entero.
            } finally {
                // The reader count drops whether the write finished or the other side closed
                // early.
                release(key)
            }
        }
        return reading
    }

    /** Sirve el vídeo por trozos desde su archivo. */
    private fun video(context: Context, file: File, header: ChunkedBlob.StreamHeader): ParcelFileDescriptor {
        // Any failure to open the chunked file is reported as a missing file.
        val reader = try {
            ChunkedBlob.Reader(file, header)
        } catch (_: Exception) {
            throw FileNotFoundException("El vídeo ya no está")
        }
        val served = object : ProxyFileDescriptorCallback() {
            override fun onGetSize() = reader.size
            override fun onRead(offset: Long, size: Int, out: ByteArray): Int {
                var done = 0
                // Short reads are retried until the request is filled or the file ends. For a
                // 12,000-byte video, size 4096 at offset 10,000 returns at most 2,000.
                while (done < size && offset + done < reader.size) {
                    val n = reader.read(offset + done, out, done, size - done)
                    if (n <= 0) break
                    done += n
                }
                return done
            }
            // The reader stays open for the descriptor's whole life and closes when the system
            // releases it.
            override fun onRelease() = reader.close()
        }
        try {
            return context.getSystemService(StorageManager::class.java)
                .openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY, served, handler)
        } catch (_: IOException) {
            // Without a proxy descriptor, the whole video is streamed in order in chunkBytes
            // pieces, and the receiver cannot seek.
            val pipes = ParcelFileDescriptor.createReliablePipe()
            val reading = pipes[0]
            val write = pipes[1]
            thread {
                try {
                    ParcelFileDescriptor.AutoCloseOutputStream(write).use { out ->
                        val buffer = ByteArray(header.chunkBytes)
                        var offset = 0L
                        while (offset < reader.size) {
                            val n = reader.read(offset, buffer, 0, buffer.size)
                            if (n <= 0) break
                            out.write(buffer, 0, n)
                            offset += n
                        }
                    }
                } catch (_: IOException) {
                } finally {
                    // The reader is closed here because no proxy callback exists to close it.
                    reader.close()
                }
            }
            return reading
        }
    }

    /**
     * Reads ranges straight from the shared copy. Its release gives back the reader taken in
     * openFile.
     */
    class Served(private val key: String, private val bytes: ByteArray) : ProxyFileDescriptorCallback() {
        override fun onGetSize() = bytes.size.toLong()
        override fun onRead(offset: Long, size: Int, data: ByteArray): Int {
            // An offset at or past the end reports end of file by returning 0.
            if (offset >= bytes.size) return 0
            // Reads are clipped to what remains. With 100 bytes, offset 90 and size 50 copy 10
            // bytes.
            val n = minOf(size.toLong(), bytes.size - offset).toInt()
            System.arraycopy(bytes, offset.toInt(), data, 0, n)
            return n
        }
        override fun onRelease() = release(key)
    }

    /**
     * Updates, deletes and inserts do nothing, so the provider stays read-only.
     */
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun insert(uri: Uri, v: ContentValues?): Uri? = null

    companion object {
        /**
         * until is an absolute time in milliseconds. After it passes, entry() treats the link as
         * gone.
         */
        class Entry(val key: String, val name: String, val mime: String, val size: Long, val until: Long)

        // readers cuenta los lectores abiertos; generation invalida las liberaciones pendientes.
        class Open(val bytes: ByteArray) {
            var readers = 0
            var generation = 0
        }

        /**
         * Every access to this plain map synchronizes on the map itself.
         */
        private val open = HashMap<String, Open>()

        /**
         * This single thread runs both the proxy callbacks and the delayed releases.
         */
        private val handler: Handler by lazy {
            HandlerThread("compartir").apply { start() }.looper.let(::Handler)
        }

        const val LINGER_MS = 30_000L
        /**
         * Entries are keyed by the UUID that grant puts in the first path segment.
         */
        private val entries = ConcurrentHashMap<String, Entry>()

        /** Vigencia de un enlace. */
        const val TTL_MS = 10 * 60 * 1000L

        private fun entry(uri: Uri): Entry? {
            // The trailing name segment that grant appends is ignored.
            val id = uri.pathSegments.firstOrNull() ?: return null
            val entry = entries[id] ?: return null
            // Expired entries are only hidden here; grant removes them.
            if (entry.until < System.currentTimeMillis()) return null
            return entry
        }

        /** Comparte una sola copia en memoria entre los lectores de una misma clave. */
        private fun acquire(key: String, fresh: () -> ByteArray?): ByteArray? {
            // A copy that is already open is reused without loading the data again.
            synchronized(open) {
                open[key]?.let { it.readers++; return it.bytes }
            }
            // The load runs outside the lock, so two threads may both load the same key.
            val bytes = fresh() ?: return null
            synchronized(open) {
                // If another thread stored a copy first, this one is zeroed and the stored copy is
                // shared.
                open[key]?.let {
                    bytes.fill(0)
                    it.readers++
                    return it.bytes
                }
                open[key] = Open(bytes).apply { readers = 1 }
            }
            return bytes
        }

        /**
         * Tras cerrarse el último lector, la copia se borra pasados LINGER_MS si nadie la ha
         * vuelto a abrir.
         */
        private fun release(key: String) {
            // Only the release that brings readers to zero bumps the generation and schedules
            // removal.
            val generation = synchronized(open) {
                val e = open[key] ?: return
                if (--e.readers > 0) return
                ++e.generation
            }
            handler.postDelayed({
                synchronized(open) {
                    val e = open[key] ?: return@postDelayed
                    // If the key is reopened and then released again, the generation moves from 3
                    // to 4, so the older task scheduled with 3 leaves the copy alone.
                    if (e.readers == 0 && e.generation == generation) {
                        open.remove(key)
                        e.bytes.fill(0)
                    }
                }
            }, LINGER_MS)
        }

        /** Un enlace para un contenido, válido durante TTL_MS. */
        fun grant(context: Context, key: String, name: String, mime: String, size: Long): Uri {
            val now = System.currentTimeMillis()
            // Each new grant first prunes links that have already expired.
            entries.values.removeIf { it.until < now }
            val id = UUID.randomUUID().toString()
            entries[id] = Entry(key, name, mime, size, now + TTL_MS)
            return Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("${context.packageName}.compartir")
                .appendPath(id)
                .appendPath(name)
                .build()
        }

        fun revokeAll() {
            // All links stop resolving at once, and later release calls find no key and return.
            entries.clear()
            // Se borran ya las copias en memoria.
            synchronized(open) {
                open.values.forEach { it.bytes.fill(0) }
                open.clear()
            }
        }
    }
}
