package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.i18n.L
import com.vellabex.core.protocol.AttachmentNames
import com.vellabex.core.session.SharedBatch
import com.vellabex.core.session.SharedContent
import com.vellabex.core.session.SharedItem
import com.vellabex.core.truchiJson
import java.io.File
import java.util.UUID

/**
 * Copia los ítems compartidos a una carpeta nueva bajo la raíz de la bandeja
 * y guarda el lote resultante como JSON. Los ficheros se copian por bloques
 * de 256 KiB, informando del progreso.
 */
@Throws(ShareInbox.Failure::class)
internal suspend fun ShareInbox.storeBatch(
    conversationIds: List<String>,
    items: List<ShareInbox.Incoming>,
    progress: (Float) -> Unit,
): SharedBatch {
    // Duplicates are dropped so size limits and the extra-destination list count each conversation
    // once; an empty list throws IllegalArgumentException before any folder exists.
    val destinos = conversationIds.distinct()
    require(destinos.isNotEmpty())

    // Se rechaza antes de copiar si algún ítem ya declara un tamaño excesivo
    // para tantos destinos.
    items.firstOrNull { SharedContent.tooLarge(it.kind, it.size, it.name, destinos.size) }?.let {
        throw ShareInbox.Failure(SharedContent.tooLargeError(it.kind, it.size, it.name, destinos.size))
    }

    val id = UUID.randomUUID().toString()
    val dir = File(root, id)
    // Al menos 1 para no dividir por cero al calcular el progreso.
    val total = items.sumOf { it.size ?: 0L }.coerceAtLeast(1L)
    // A running count over all items, so progress covers the whole batch.
    var leido = 0L
    try {
        val shared = items.mapIndexed { index, incoming ->
            if (incoming.kind == SharedContent.Kind.TEXT) return@mapIndexed SharedItem(incoming.kind, text = incoming.text)
            // A missing uri throws IllegalStateException, which is reported below as unreadable.
            val uri = checkNotNull(incoming.uri)
            // The index prefix keeps two items with the same safe name from overwriting each
            // other.
            val relative = "$index/" + AttachmentNames.safeFileName(incoming.name ?: "", fallbackName(incoming.kind))
            val destination = File(dir, relative).apply { parentFile?.mkdirs() }
            // Copia por bloques, informando del progreso sobre el total declarado.
            var copiado = 0L
            resolver.openInputStream(uri)?.use { input ->
                destination.outputStream().buffered(256 * 1024).use { out ->
                    val buffer = ByteArray(256 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        copiado += read
                        leido += read
                        // El tamaño declarado puede no ser el real: se comprueba
                        // con lo copiado.
                        if (SharedContent.tooLarge(incoming.kind, copiado, incoming.name, destinos.size)) {
                            throw ShareInbox.Failure(
                                SharedContent.tooLargeError(incoming.kind, copiado, incoming.name, destinos.size)
                            )
                        }
                        // Clamped because items with no declared size add to leido but not to
                        // total: total 1000 and leido 1500 give 1.5, reported as 1.
                        progress((leido.toFloat() / total).coerceIn(0f, 1f))
                    }
                    // Un fichero vacío se trata como ilegible.
                    if (copiado == 0L) throw ShareInbox.Failure(L("share.unreadable"))
                }
            } ?: throw ShareInbox.Failure(L("share.unreadable"))
            SharedItem(incoming.kind, file = relative)
        }
        // The first destination is the main one; the extra list stays empty for a single
        // conversation.
        val batch = SharedBatch(
            id,
            destinos.first(),
            System.currentTimeMillis(),
            shared,
            destinos.takeIf { it.size > 1 } ?: emptyList(),
        )
        // The JSON is written only after every copy has succeeded.
        batches.write("$id.json", truchiJson.encodeToString(SharedBatch.serializer(), batch).toByteArray())
        return batch
    } catch (k: ShareInbox.Failure) {
        dir.deleteRecursively()
        throw k
    } catch (e: Exception) {
        // Un intento que falla no deja nada a medias.
        dir.deleteRecursively()
        // Al usuario se le da un error genérico; el detalle va al registro.
        Log.w("VellaBex", "Compartir: ${e.forLog()}")
        throw ShareInbox.Failure(L("share.unreadable"))
    }
}
