package com.vellabex.app.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.util.Log
import androidx.core.content.IntentCompat
import com.vellabex.app.forLog
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.protocol.InviteLink
import com.vellabex.core.session.SharedBatch
import com.vellabex.core.session.SharedContent
import com.vellabex.core.session.SharedItem
import com.vellabex.core.truchiJson
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Los elementos compartidos con la app, guardados en privado en esta
 * máquina hasta decidir a qué chat van.
 */
class ShareInbox(context: Context) {

    /**
     * Un elemento tal y como entra: el contenido del intent, antes de
     * guardarse. Los campos dependen del tipo.
     */
    class Incoming(
        val kind: SharedContent.Kind,
        val uri: Uri? = null,
        val text: String? = null,
        val name: String? = null,
        val size: Long? = null,
    )

    class Failure(message: String) : IOException(message)

    internal val resolver = context.contentResolver
    /**
     * Kept in the no-backup directory, so these copies stay out of automatic backups.
     */
    internal val root = File(context.noBackupFilesDir, "compartido")
    internal val batches by lazy { SecureFiles(File(root, BATCHES)) }

    /**
     * Lo que el sistema dice sobre el contenido: su nombre, su peso y de
     * qué clase es. Si falta el tamaño, el límite se aplica al copiar los
     * bytes.
     */
    private fun describe(uri: Uri, mime: String?): Incoming {
        var name: String? = null
        var size: Long? = null
        try {
            resolver.query(
                uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null,
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                        name = cursor.getString(nameIndex)
                    }
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        size = cursor.getLong(sizeIndex)
                    }
                }
            }
        } catch (e: Exception) {
            Log.w("VellaBex", "Compartir: ${e.forLog()}")
        }
        val resolved = runCatching { resolver.getType(uri) }.getOrNull()
            ?: mime?.takeIf { !it.endsWith("/*") }
        val kind = SharedContent.kindOf(resolved, name)
        // Un PDF cuyo nombre no lo reconoce como tal recibe la extensión .pdf.
        if (kind == SharedContent.Kind.FILE && resolved == "application/pdf" &&
            name?.let { AttachmentNames.isPdf(it) } != true
        ) {
            // A missing name becomes documento.pdf; scan becomes scan.pdf.
            name = "${name.orEmpty().ifBlank { "documento" }}.pdf"
        }
        // A negative size is treated as unknown.
        return Incoming(kind, uri, name = name, size = size?.takeIf { it >= 0 })
    }

    internal fun fallbackName(kind: SharedContent.Kind) = when (kind) {
        SharedContent.Kind.PHOTO -> "foto.jpg"
        SharedContent.Kind.VIDEO -> "video.mp4"
        else -> "file.bin"
    }

    /** Los elementos que trae el intent. */
    fun read(intent: Intent): List<Incoming> {
        val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)
            ?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val uris = buildList {
            when (intent.action) {
                Intent.ACTION_SEND -> IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
                    ?.let(::add)

                Intent.ACTION_SEND_MULTIPLE ->
                    IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri::class.java)
                        ?.let(::addAll)
            }
            // Algunas aplicaciones entregan los archivos solo en el ClipData
            // del intent.
            if (isEmpty() && text == null) {
                intent.clipData?.let { clip ->
                    for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let(::add)
                }
            }
        }.filter { it.scheme == "content" }.distinct()
        if (uris.isNotEmpty()) {
            // El tipo del intent solo vale cuando hay un único elemento.
            return uris.map { describe(it, mime = intent.type.takeIf { uris.size == 1 }) }
        }
        // With no stream, the text extra or else the first clip item's text becomes a single text
        // item.
        val fallback = text ?: intent.clipData?.takeIf { it.itemCount > 0 }
            ?.getItemAt(0)?.text?.toString()?.trim()
        if (!fallback.isNullOrEmpty()) return listOf(Incoming(SharedContent.Kind.TEXT, text = fallback))
        return emptyList()
    }

    suspend fun store(
        conversationIds: List<String>,
        items: List<Incoming>,
        progress: (Float) -> Unit,
    ): SharedBatch = withContext(Dispatchers.IO) {
        val ids = conversationIds.distinct()
        require(ids.isNotEmpty())
        // Only declared sizes are checked here; an item without a size passes and is limited while
        // its bytes are copied.
        items.firstOrNull { SharedContent.tooLarge(it.kind, it.size) }?.let {
            throw Failure(SharedContent.tooLargeError())
        }
        val id = UUID.randomUUID().toString()
        val folder = File(root, id)
        // El progreso se mide sobre el tamaño declarado; como mínimo 1 para
        // no dividir por cero.
        val total = items.sumOf { it.size ?: 0L }.coerceAtLeast(1L)
        var written = 0L
        try {
            val shared = items.mapIndexed { index, item ->
                if (item.kind == SharedContent.Kind.TEXT) {
                    SharedItem(item.kind, text = item.text)
                } else {
                    val uri = checkNotNull(item.uri)
                    // The index folder keeps two items with the same name from overwriting each
                    // other, as in 0/foto.jpg and 1/foto.jpg.
                    val name = "$index/${AttachmentNames.safeFileName(item.name.orEmpty(), fallbackName(item.kind))}"
                    val target = File(folder, name)
                    target.parentFile?.mkdirs()
                    resolver.openInputStream(uri)?.use { input ->
                        target.outputStream().buffered(256 * 1024).use { output ->
                            val buffer = ByteArray(256 * 1024)
                            var copied = 0L
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                copied += read
                                written += read
                                if (SharedContent.tooLarge(item.kind, copied)) {
                                    throw Failure(SharedContent.tooLargeError())
                                }
                                progress((written.toFloat() / total).coerceIn(0f, 1f))
                            }
                            // An empty stream is treated the same as one that cannot be opened.
                            if (copied == 0L) throw Failure(L("share.unreadable"))
                        }
                    } ?: throw Failure(L("share.unreadable"))
                    SharedItem(item.kind, file = name)
                }
            }
            val batch = SharedBatch(
                id,
                ids.first(),
                System.currentTimeMillis(),
                shared,
                ids.takeIf { it.size > 1 } ?: emptyList(),
            )
            batches.write(
                "$id.json",
                truchiJson.encodeToString(SharedBatch.serializer(), batch).encodeToByteArray(),
            )
            batch
        } catch (e: Failure) {
            folder.deleteRecursively()
            throw e
        } catch (e: Exception) {
            folder.deleteRecursively()
            Log.w("VellaBex", "Compartir: ${e.forLog()}")
            throw Failure(L("share.unreadable"))
        }
    }

    fun pending(): List<SharedBatch> {
        if (!root.isDirectory) return emptyList()
        val now = System.currentTimeMillis()
        val keep = batches.list().filter { it.endsWith(".json") }.mapNotNull { name ->
            val batch = runCatching {
                batches.read(name)?.decodeToString()?.let {
                    truchiJson.decodeFromString(SharedBatch.serializer(), it)
                }
            }.getOrNull()
            // Ilegible o con más de un día: se descarta con su carpeta.
            if (batch == null || now - batch.createdAt > 86_400_000L) {
                batches.delete(name)
                File(root, name.removeSuffix(".json")).deleteRecursively()
                null
            } else {
                batch
            }
        }
        // Carpetas sin registro válido que nadie ha tocado en más de un día.
        val known = keep.map { it.id }.toSet() + BATCHES
        // A folder left by claim has no record, so it is deleted here once it is a day old.
        root.listFiles()?.filter { it.name !in known && now - it.lastModified() > 86_400_000L }
            ?.forEach { it.deleteRecursively() }
        return keep.sortedBy { it.createdAt }
    }

    /** Borra la tanda: su registro y su contenido. */
    fun remove(id: String) {
        batches.delete("$id.json")
        File(root, id).deleteRecursively()
    }

    /** Borra todos los compartidos. */
    fun removeAll() {
        // This also deletes the records, since their folder sits under root.
        root.deleteRecursively()
    }

    /** Quita solo el registro de la tanda; sus archivos se quedan. */
    fun claim(id: String) {
        // The files stay until remove, removeAll or the one-day sweep in pending deletes them.
        batches.delete("$id.json")
    }

    /**
     * Text items have no file and give null; whether the file exists is not checked.
     */
    fun file(batch: SharedBatch, item: SharedItem): File? =
        item.file?.let { File(File(root, batch.id), it) }

    companion object {
        private const val BATCHES = "tandas"

        /** What [intent] shares: its texts and the name, size and kind of each content URI. */
        suspend fun receive(context: Context, intent: Intent): List<Incoming> =
            withContext(Dispatchers.IO) { ShareInbox(context).read(intent) }

        /**
         * The shared items once each content URI was seen to open, so a share that can't be read
         * fails here, before any chat is picked.
         */
        suspend fun materialize(context: Context, items: List<Incoming>): List<Incoming> = withContext(Dispatchers.IO) {
            for (item in items) {
                val uri = item.uri ?: continue
                runCatching { context.contentResolver.openInputStream(uri)?.close() ?: error("null") }
                    .onFailure { throw Failure(L("share.unreadable")) }
            }
            items
        }

        /**
         * La invitación que trae un intent de texto, si la hay; un intent
         * con archivo no propone ninguna.
         */
        fun invitation(intent: Intent): InviteLink? {
            if (intent.action != Intent.ACTION_SEND) return null
            // A share that carries a file never proposes an invitation, even if its text holds
            // one.
            if (IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri::class.java) != null) return null
            val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString()
                ?: intent.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
                ?: return null
            return InviteLink.recognise(text)
        }
    }
}
