package com.vellabex.core.session

/**
 * Builds log lines about failed decrypts. Text taken from outside is reduced
 * to short ASCII tokens and ids are shortened before they are logged.
 */
object DecryptDiagnostics {
    /** Log tag for decrypt diagnostics. */
    const val TAG = "TruchiDecrypt"

    /** Key state reported in open-failed lines. */
    enum class KeyState(val wire: String) {
        IDENTITY("identity"),
        SIGNED("signed"),
        HELD("held"),
        SPENT("spent"),
        ABSENT("absent"),
    }

    /**
     * For example, ratchet("ok", "pre key!", id) gives "ok:prekey msg=" plus the first twelve
     * characters of id.
     */
    fun ratchet(outcome: String, kind: String? = null, msg: String? = null): String =
        outcome + (kind?.let { ":" + token(it) } ?: "") + (msg?.let { " msg=" + shortId(it) } ?: "")

    fun openFailed(
        reason: String,
        prekeyId: Int?,
        identity: KeyState,
        kind: String?,
        msg: String,
    ): String =
        "open-failed reason=${token(reason)} prekey=${prekeyId ?: "-"} " +
            "private=${identity.wire} kind=${token(kind)} msg=${shortId(msg)}"

    fun resend(attempt: String, msg: String, why: String? = null): String =
        "resend ${token(attempt)} msg=${shortId(msg)}" + (why?.let { " why=" + token(it) } ?: "")

    /** First twelve characters of an id. */
    fun shortId(id: String): String = id.take(12)

    /** Keeps at most 32 ASCII letters, digits and "_-." characters; "-" when nothing is left. */
    internal fun token(raw: String?): String {
        if (raw.isNullOrEmpty()) return "-"
        // isLetterOrDigit also accepts non-ASCII letters, so the code check is what limits tokens
        // to ASCII. The cap of 32 counts kept characters only.
        val kept = raw.filter { it.code < 0x80 && (it.isLetterOrDigit() || it in "_-.") }.take(32)
        return kept.ifEmpty { "-" }
    }
}
