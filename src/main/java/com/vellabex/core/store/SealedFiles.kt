package com.vellabex.core.store

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.Key
import java.security.SecureRandom
import java.util.LinkedHashSet
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * Archivos cifrados con AES-GCM: bajo la llave maestra o, si se indica un chat, bajo la llave
 * de mensajes de ese chat (formato `TCK1` + id de la llave + IV + blob, leído con [keyIdOf]).
 * [master] se evalúa en cada operación.
 */
open class SealedFiles(private val dir: File, private val master: () -> Key) {

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_BYTES = 12
        private const val TAG_BITS = 128
        private val MAGIC = "TCK1".toByteArray() // blob bajo LLAVE DE CHAT (su id va abierto)
        private const val CHAT_HEADER_BYTES = 12
        private const val CHUNK = 64 * 1024
        private const val VERIFY_MAX_BYTES = 16 * 1024 * 1024
        private const val LOCK_STRIPES = 64
        private const val COMMIT_ATTEMPTS = 3

        /** El bag de llaves vive bajo la maestra, junto a las demás entradas. */
        const val BAG_FILE = "chat-keys.bin"
    }

    private val random = SecureRandom()
    private val locks = Array(LOCK_STRIPES) { Any() }

    /** Las llaves de mensajes por chat, guardadas bajo la maestra en [BAG_FILE]. */
    val keys = ChatKeyring(
        load = { readMaster(BAG_FILE) },
        save = { bytes -> writeMaster(BAG_FILE, bytes, 0, bytes.size, sync = true) },
    )

    init {
        dir.mkdirs()
    }

    fun write(name: String, bytes: ByteArray, offset: Int = 0, length: Int = bytes.size - offset, chatId: String? = null) =
        synchronized(lockFor(name)) {
            if (chatId == null) writeMaster(name, bytes, offset, length) else writeChat(name, bytes, offset, length, chatId, verify = false)
        }

    /** Descifra el archivo [name], o `null` si no existe. */
    fun read(name: String): ByteArray? {
        val file = File(dir, name)
        if (!file.isFile) return null
        val id = chatKeyId(file)
        // An id with no known key falls through to the master key. This also covers a master blob
        // whose random IV happens to start with MAGIC.
        if (id != null) keys.byId(id)?.let { return openChat(file, name, it) }
        return openMaster(file, name)
    }

    /** ¿Existe la entrada [name]? */
    fun exists(name: String): Boolean = File(dir, name).isFile

    /** Los nombres con entrada. */
    fun list(): List<String> = dir.list()?.toList() ?: emptyList()

    /** El id de la llave con que [name] se cifró, de su cabecera abierta (no
     * prueba nada de su contenido); `null` si no es un blob bajo llave de chat. */
    fun keyIdOf(name: String): String? {
        val file = File(dir, name)
        if (!file.isFile) return null
        return chatKeyId(file)
    }

    /**
     * Lee la cabecera abierta de un blob de chat, escrita así por [writeChat]:
     * `MAGIC` + 8 bytes de id, devueltos en hex.
     */
    private fun chatKeyId(file: File): String? {
        val header = ByteArray(CHAT_HEADER_BYTES)
        if (!file.inputStream().use { readFully(it, header) }) return null
        if (!header.copyOfRange(0, MAGIC.size).contentEquals(MAGIC)) return null
        return header.copyOfRange(MAGIC.size, CHAT_HEADER_BYTES).joinToString("") {
            "%02x".format(it)
        }
    }

    /** Borra la entrada [name]; sin archivo, `read` devuelve `null`. */
    fun delete(name: String) = synchronized(lockFor(name)) {
        File(dir, name).delete()
        Unit
    }

    /** Borra todas las entradas del almacén y olvida las llaves de chat. */
    fun deleteAll() {
        dir.listFiles()?.forEach { it.delete() }
        keys.forget()
    }

    /**
     * Clearing the sign bit keeps the index non-negative. For example, a hash of -1 becomes
     * Int.MAX_VALUE, which lands on stripe 63.
     */
    private fun lockFor(name: String): Any = locks[(name.hashCode() and Int.MAX_VALUE) % LOCK_STRIPES]

    private fun hex(text: String): ByteArray {
        val size = text.length / 2
        val bytes = ByteArray(size)
        for (index in 0 until size) {
            val start = index * 2
            bytes[index] = text.substring(start, start + 2).toInt(16).toByte()
        }
        return bytes
    }

    private fun readFully(input: FileInputStream, buffer: ByteArray): Boolean {
        var offset = 0
        while (offset < buffer.size) {
            val count = input.read(buffer, offset, buffer.size - offset)
            // A file shorter than the buffer gives false, and callers then return null instead of
            // decrypting.
            if (count <= 0) return false
            offset += count
        }
        return true
    }

    private fun drain(input: FileInputStream, cipher: Cipher): ByteArray {
        val buffer = ByteArray(CHUNK)
        var out: ByteArrayOutputStream? = null
        var count: Int
        while (input.read(buffer).also { count = it } > 0) {
            cipher.update(buffer, 0, count)?.let {
                if (it.isNotEmpty()) (out ?: ByteArrayOutputStream().also { o -> out = o }).write(it)
            }
        }
        val final = cipher.doFinal()
        // When update produced no output, the array from doFinal is returned as is, with no copy.
        out?.write(final) ?: return final
        return out!!.toByteArray()
    }

    private fun pour(cipher: Cipher, bytes: ByteArray, offset: Int, length: Int, output: FileOutputStream) {
        var offset = offset
        val end = offset + length
        while (offset < end) {
            val count = minOf(CHUNK, end - offset)
            cipher.update(bytes, offset, count)?.let { output.write(it) }
            offset += count
        }
        output.write(cipher.doFinal())
    }

    private fun readMaster(name: String): ByteArray? {
        val file = File(dir, name)
        if (!file.isFile) return null
        return openMaster(file, name)
    }

    private fun scratchFor(name: String): File {
        dir.mkdirs()
        return File(dir, "$name.${UUID.randomUUID()}.tmp")
    }

    private fun openMaster(file: File, name: String): ByteArray? = file.inputStream().use { input ->
        val iv = ByteArray(IV_BYTES)
        if (!readFully(input, iv)) return null
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, master(), GCMParameterSpec(TAG_BITS, iv))
        // The entry name is authenticated, so a blob copied or renamed to another name fails to
        // decrypt.
        cipher.updateAAD(name.toByteArray())
        drain(input, cipher)
    }

    private fun openChat(file: File, name: String, key: ChatKey): ByteArray? = file.inputStream().use { input ->
        val header = ByteArray(CHAT_HEADER_BYTES)
        val iv = ByteArray(IV_BYTES)
        if (!readFully(input, header) || !readFully(input, iv)) return null
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key.secret, GCMParameterSpec(TAG_BITS, iv))
        cipher.updateAAD(header)
        cipher.updateAAD(name.toByteArray())
        drain(input, cipher)
    }

    private fun writeMaster(name: String, bytes: ByteArray, offset: Int, length: Int, sync: Boolean = false) {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // With no explicit spec the provider picks a fresh IV. It is read back through cipher.iv
        // and stored first, where openMaster expects it.
        cipher.init(Cipher.ENCRYPT_MODE, master())
        cipher.updateAAD(name.toByteArray())
        val scratch = scratchFor(name)
        try {
            // Cifrar a un archivo temporal y promoverlo con rename atómico: un corte a mitad
            // de escritura deja el blob ANTERIOR intacto, no uno parcial. `sync` (para la
            // llave del bag) baja el blob a disco antes del rename.
            FileOutputStream(scratch).use { output ->
                output.write(cipher.iv)
                pour(cipher, bytes, offset, length, output)
                if (sync) output.fd.sync()
            }
            check(scratch.renameTo(File(dir, name))) { "no se pudo guardar $name" }
        } catch (error: Throwable) {
            scratch.delete()
            throw error
        }
        // After a successful rename the scratch file is already gone, so this delete finds
        // nothing.
        scratch.delete()
    }

    /**
     * Vuelve a cifrar bajo la llave actual de [chat] las entradas de [extra] y, si hay llaves
     * del chat en drenaje, toda entrada cuya cabecera cite una de ellas. Se saltan el bag, los
     * `.tmp`, las entradas bajo llave de otro chat o de una llave que ya no drena, y las que no
     * se pueden abrir. Si todas rotaron, cierra la rotación en el bag. Devuelve si todas
     * rotaron (y `false` si el bag no se pudo leer ni cerrar).
     */
    fun rekey(chat: String, extra: Collection<String>): Boolean {
        val draining = try {
            keys.draining(chat)
        } catch (_: IOException) {
            return false
        }
        val candidates = LinkedHashSet(extra)
        if (draining.isNotEmpty()) {
            // Toda entrada cuya cabecera cite una llave en drenaje.
            for (name in list()) {
                if (name.endsWith(".tmp") || name == BAG_FILE) continue
                // keyIdOf gives null for master blobs, and a null id never matches a draining key.
                // Those blobs only join the rotation when they are named in extra.
                if (draining.contains(keyIdOf(name))) candidates.add(name)
            }
        }
        var rotated = true
        for (name in candidates) {
            // El bag no entra ni los temporales a medio escribir.
            if (name == BAG_FILE || name.endsWith(".tmp")) continue
            try {
                synchronized(lockFor(name)) {
                    val file = File(dir, name)
                    // The file may have been deleted or replaced since it was listed. Holding the
                    // lock makes these checks and the rewrite one step with respect to write and
                    // delete of this name.
                    if (!file.isFile) return@synchronized
                    val id = chatKeyId(file)
                    if (id != null) {
                        val blobKey = keys.byId(id)
                        if (blobKey != null) {
                            // Otro chat: NUNCA se reescribe.
                            if (blobKey.chat != chat) return@synchronized
                            // Llave conocida que ya no drena: se deja.
                            if (!draining.contains(id)) return@synchronized
                        }
                    }
                    val bytes = try {
                        // Master blobs and blobs under an unknown key id also reach this point. If
                        // they open, they are re-encrypted under the chat key.
                        read(name)
                    } catch (_: GeneralSecurityException) {
                        null // no se abre: se queda intacto
                    } ?: return@synchronized
                    try {
                        // Solo se verifica la copia nueva hasta VERIFY_MAX_BYTES.
                        writeChat(name, bytes, 0, bytes.size, chat, verify = bytes.size <= VERIFY_MAX_BYTES)
                    } finally {
                        // Wipes the plaintext copy whether or not the rewrite succeeded.
                        bytes.fill(0)
                    }
                }
            } catch (_: Exception) {
                // One failed entry does not stop the rest, but it keeps the rotation open, so the
                // draining keys stay in the bag.
                rotated = false
            }
        }
        // With no draining keys there is no rotation to close; only the extra entries were
        // rewritten.
        if (rotated && draining.isNotEmpty()) {
            try {
                keys.finishRotation(chat, draining)
            } catch (_: IOException) {
                return false
            }
        }
        return rotated
    }

    /**
     * Cifra [bytes] a [name] bajo la llave de mensajes actual de [chatId]. Si la llave cambia
     * antes de confirmar, reintenta hasta [COMMIT_ATTEMPTS] veces y luego falla.
     */
    private fun writeChat(name: String, bytes: ByteArray, offset: Int, length: Int, chatId: String, verify: Boolean) {
        repeat(COMMIT_ATTEMPTS) {
            val key = keys.writeKey(chatId)
            // The header is bound as AAD, so it must be exactly the 12 bytes chatKeyId reads back:
            // 4 bytes of MAGIC plus 8 bytes from a 16-digit hex id. Changing the header inside the
            // file makes decryption fail.
            val header = MAGIC + hex(key.id)
            val iv = ByteArray(IV_BYTES).also { random.nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key.secret, GCMParameterSpec(TAG_BITS, iv))
            cipher.updateAAD(header)
            cipher.updateAAD(name.toByteArray())
            // Cifrar a un archivo temporal y promoverlo con rename atómico: un corte a mitad
            // de escritura deja el blob ANTERIOR intacto, no uno parcial.
            val scratch = scratchFor(name)
            var committed = false
            try {
                FileOutputStream(scratch).use { output ->
                    output.write(header)
                    output.write(iv)
                    pour(cipher, bytes, offset, length, output)
                }
                if (verify) {
                    // Descifrar la copia nueva y COMPARARLA con los bytes de origen.
                    val recovered = openChat(scratch, name, key)
                    val intact =
                        recovered != null &&
                            recovered.size == length &&
                            (0 until length).all { recovered[it] == bytes[offset + it] }
                    recovered?.fill(0)
                    check(intact) { "la copia nueva de $name no se lee igual" }
                }
                // Solo se promueve si [key] sigue siendo la llave actual del chat.
                committed = keys.commitIfCurrent(key) {
                    if (!scratch.renameTo(File(dir, name))) error("no se pudo guardar $name")
                }
            } finally {
                // After a successful rename the scratch path no longer exists, so this only
                // removes what a failed or uncommitted attempt left behind.
                scratch.delete()
            }
            if (committed) return
        }
        throw IOException("La llave de $chatId cambió mientras se guardaba $name")
    }
}
