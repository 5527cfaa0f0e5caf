package com.vellabex.app.data

import android.util.Log

import com.vellabex.core.session.StoredMessage

/**
 * Rekea a la llave nueva los ficheros de cada chat de [threads]. Un fallo no
 * detiene al resto: se avisa en el log y queda para el próximo arranque.
 */
internal fun ChatEngine.rekeyThreads(threads: Map<String, List<StoredMessage>>) {
    for ((chatId, msgs) in threads) {
        // Each chat is rekeyed on its own. A false result is only logged, so later chats still
        // run.
        if (!files.rekey(chatId, chatFileNames(chatId, msgs))) {
            Log.w("VellaBex", "Llave del chat: queda para el próximo arranque")
        }
    }
}
