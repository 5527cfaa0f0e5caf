package com.vellabex.core.session

/**
 * Vaciado de una conversación: parte sus mensajes en los que se borran (los de
 * `sentAt` hasta el corte) y los que quedan, y antepone a estos un aviso de
 * sistema.
 *
 * Pura y sin estado: recibe la lista, devuelve las dos mitades.
 */
object ChatClear {

    /**
     * @param sid      la sesión cuya conversación se vacía.
     * @param clearedAt hasta qué `sentAt` alcanza el vaciado. Se guarda en el aviso.
     * @param noticeText el texto del aviso ya redactado.
     * @return `null` si el aviso de este vaciado ya está en la lista.
     */
    fun apply(
        messages: List<StoredMessage>,
        sid: String,
        clearedAt: Long,
        noticeText: String
    ): Result? {
        // The id keeps only whole seconds. Two clears of one session within the same second share
        // an id, so the second one returns null.
        val noticeId = noticeId(sid, clearedAt)

        // Este vaciado ya se aplicó: no se avisa dos veces.
        if (messages.any { it.id == noticeId }) return null

        // The cut is inclusive: a message sent exactly at clearedAt is wiped, and so are earlier
        // clear notices. Both halves keep the input order.
        val (wiped, kept) = messages.partition { it.sentAt <= clearedAt }
        val notice = StoredMessage(id = noticeId, text = noticeText, mine = false, sentAt = clearedAt, system = true)

        return Result(
            kept = listOf(notice) + kept,
            wiped = wiped
        )
    }

    /** Id del aviso de vaciado: depende solo de la sesión y del corte, en segundos. */
    fun noticeId(sid: String, clearedAt: Long): String =
        "sys-cleared-$sid-${clearedAt / 1000}"

    /**
     * ¿Cae [clearedAt] en o antes del vaciado más reciente registrado en
     * [messages] para [sid]?
     */
    fun predates(messages: List<StoredMessage>, sid: String, clearedAt: Long): Boolean {
        val prefix = "sys-cleared-$sid-"
        val newestClear = messages.asSequence()
            .filter { it.system && it.id.startsWith(prefix) }
            .maxOfOrNull { it.sentAt }
        // With no recorded clear, the result is false. An equal timestamp counts as predating. The
        // comparison uses sentAt in full milliseconds, not the seconds in the id.
        return newestClear != null && clearedAt <= newestClear
    }

    /**
     * @property kept los mensajes posteriores al corte, con el aviso delante.
     * @property wiped los mensajes hasta el corte.
     */
    class Result(val kept: List<StoredMessage>, val wiped: List<StoredMessage>)
}
