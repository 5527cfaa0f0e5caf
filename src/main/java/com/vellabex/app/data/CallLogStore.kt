package com.vellabex.app.data

import android.util.Log
import com.vellabex.app.forLog
import com.vellabex.core.session.CallLog
import com.vellabex.core.session.CallLogEntry
import com.vellabex.core.session.StoredMessage
import com.vellabex.core.truchiJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Registro de llamadas, guardado en un archivo cifrado aparte de los chats.
 */
class CallLogStore(private val files: SecureFiles) {
    private val _log = MutableStateFlow(CallLog())
    val log: StateFlow<CallLog> = _log.asStateFlow()

    /** Pestaña de registro abierta: lo recibido mientras está así se da por visto al momento. */
    @Volatile private var tabShown = false

    /**
     * El archivo guardado se ha restaurado. Mientras sea falso, persistir rehusaría machacar un
     * registro anterior con el arranque vacío; solo cuando vale que el archivo no existe.
     */
    @Volatile private var restored = false

    /** Registro incompleto: hubo fallos de lectura y no se acepta persistir encima. */
    @Volatile private var unreadable = false

    /**
     * Las escrituras se serializan para que una versión antigua no se escriba encima de una nueva.
     */
    private val writes = Mutex()

    /** Anota una llamada: queda sin ver y, si su pantalla está delante, vista al momento. */
    suspend fun record(entry: CallLogEntry) {
        val before = _log.value
        // Acknowledging inside the same update means an entry recorded while the tab is open is
        // never shown as unseen.
        _log.update { it.record(entry).let { log -> if (tabShown) log.acknowledged() else log } }
        // Skips the encrypted write when recording changed nothing.
        if (_log.value != before) persist()
    }

    /** La pestaña del registro se ha abierto o cerrado. */
    fun setTabShown(shown: Boolean) {
        tabShown = shown
    }

    /** Da por vistas las recibidas sin responder. */
    suspend fun acknowledge() {
        val before = _log.value
        _log.update { it.acknowledged() }
        if (_log.value != before) persist()
    }

    /** Borra el registro visible. */
    suspend fun clear() {
        _log.update { it.cleared() }
        persist()
    }

    /** Carga el registro guardado y le suma las llamadas que aparecen en el historial de chats. */
    suspend fun restore(history: Map<String, List<StoredMessage>>) {
        val stored = withContext(Dispatchers.IO) {
            try {
                files.read(FILE)?.let { truchiJson.decodeFromString(CallLog.serializer(), it.decodeToString()) }
                    ?: CallLog()
            } catch (e: Exception) {
                Log.e("VellaBex", "Registro de llamadas: ${e.forLog()}")
                null
            }
        }
        // A partir de aquí persistir puede escribir encima del archivo.
        restored = true
        // A failed read blocks every later persist until reset, so the incomplete log in memory
        // never overwrites the file.
        if (stored == null) {
            unreadable = true
            return
        }
        val fromChats = history.flatMap { (key, saved) ->
            saved.mapNotNull { CallLogEntry.fromLine(key, it) }
        }
        // Lo guardado va debajo y las llamadas ya recibidas encima: esperar al arranque no las puede tirar.
        val merged = stored.seed(fromChats).let { log ->
            _log.value.entries.fold(log) { acc, entry -> acc.record(entry) }
        }
        _log.value = if (tabShown) merged.acknowledged() else merged
        if (_log.value != stored) persist() // guarda el resultado fundido si difiere de lo leído
    }

    /** Vuelve al registro vacío y permite persistir encima del archivo. */
    fun reset() {
        // This is the only place that clears unreadable. After it, persist may overwrite a file
        // that could not be read.
        unreadable = false
        restored = true
        _log.value = CallLog()
    }

    private suspend fun persist() {
        // Cifra y escribe fuera del hilo principal.
        writes.withLock {
            // Checked under the lock, so writes already waiting when restore fails are dropped
            // too.
            if (unreadable) return@withLock
            // Taken under the lock, so each write stores the newest log rather than the one
            // current when persist was called.
            val snapshot = _log.value
            withContext(Dispatchers.IO) {
                // Solo tras haber leído el archivo actual: si no, quedaría machacado.
                if (!restored && files.exists(FILE)) return@withContext
                try {
                    files.write(FILE, truchiJson.encodeToString(CallLog.serializer(), snapshot).toByteArray())
                } catch (e: Exception) {
                    Log.e("VellaBex", "Registro de llamadas: ${e.forLog()}")
                }
            }
        }
    }

    private companion object {
        const val FILE = "calls.bin"
    }
}
