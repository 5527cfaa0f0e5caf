package com.vellabex.app.data

import android.util.Log

import com.vellabex.app.forLog
import com.vellabex.core.truchiJson

import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Persists the drafts to "drafts.bin", or deletes the file when there are none.
 */
internal suspend fun ChatEngine.writeDrafts(drafts: Map<String, String>) = withContext(Dispatchers.IO) {
    try {
        // An empty map removes the file instead of writing an empty JSON object.
        if (drafts.isEmpty()) files.delete("drafts.bin") else {
            // Stored as UTF-8 JSON; reading it back needs the same serializer.
            val plaintext = truchiJson.encodeToString(ChatEngine.draftsSerializer, drafts).toByteArray(Charsets.UTF_8)
            files.write("drafts.bin", plaintext)
        }
    } catch (e: Exception) {
        // Failures are only logged.
        Log.w("VellaBex", "Borradores: ${e.forLog()}")
    }
}
