package com.vellabex.app.data

import com.vellabex.core.session.StoredMessage

/**
 * Tras una restauración, rekea a la llave nueva los ficheros de los chats
 * restaurados.
 */
internal suspend fun ChatEngine.restoreRekeyChats(threads: Map<String, List<StoredMessage>>) {
    // This only delegates to rekeyChats and adds no step of its own.
    rekeyChats(threads)
}
